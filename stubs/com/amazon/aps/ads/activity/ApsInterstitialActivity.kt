// Plain stand-in for the Amazon APS SDK's interstitial activity (not served by a registry), written from the app's callers.
package com.amazon.aps.ads.activity

import android.app.Activity

/** The activity an APS interstitial is shown in; the stand-in shows no ad. */
open class ApsInterstitialActivity : Activity() {
    /** Whether the close button is hidden for now; the stand-in's ads never hide it. */
    fun c(): Boolean = false
}
