// Plain stand-in for an internal class of the Amazon APS SDK's ad web view (not served by a registry); called members only.
package com.amazon.aps.ads.util.adview

import android.webkit.ValueCallback

/** The ad view's script runner; the stand-in has no page, so a script answers null at once. */
class c_2 {
    companion object {
        @JvmStatic
        fun a(owner: c_2, script: String, callback: ValueCallback<String>?) {
            callback?.onReceiveValue(null)
        }
    }
}
