// A plain stand-in for the RenlaRix SDK's native ad (the SDK is not served by a registry): only
// what the bundled pieces call; it loads nothing and calls no listener.
package com.renlarix.sdk

import android.content.Context

class RenlaRixNativeAd(val context: Context, val zoneId: String) {
    private var listener: Any? = null
    private var adListener: Any? = null

    fun setListener(listener: Any?) {
        this.listener = listener
    }

    fun setAdListener(listener: Any?) {
        adListener = listener
    }
}
