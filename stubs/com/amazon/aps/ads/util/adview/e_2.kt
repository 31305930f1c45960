// Stand-in for the Amazon APS SDK's ad web view client listener (not served): the ad view's context and its left-application notice.
package com.amazon.aps.ads.util.adview

import android.content.Context

interface e_2 {
    val adViewContext: Context

    fun onAdLeftApplication()
}
