// Plain stand-in for the EvtaVio audio ad SDK (not served by a registry), written from the app's callers.
package com.evtavio.sdk

import android.app.Activity
import com.evtavio.sdk.interfaces.managers.IEvtavioCallback

/** The SDK's plugin: once initialized, an ad is ready for every placement (no network). */
class EvtavioPlugin private constructor(val appKey: String, val config: EvtavioConfig) {
    private var callbacks: IEvtavioCallback? = null

    fun setCallbacks(callbacks: IEvtavioCallback) {
        this.callbacks = callbacks
    }

    fun isAdAvailable(placement: String): Boolean = true

    fun getAdEcpm(placement: String): AdEcpm = AdEcpm(0f)

    /** The estimated eCPM of the placement's ad. */
    class AdEcpm(val value: Float)

    companion object {
        private var instance: EvtavioPlugin? = null

        @JvmStatic
        fun initialize(activity: Activity, appKey: String, debug: Boolean, config: EvtavioConfig) {
            instance = EvtavioPlugin(appKey, config)
        }

        /** Throws until [initialize] has run. */
        @JvmStatic
        fun getInstance(): EvtavioPlugin = instance ?: throw IllegalStateException("EvtavioPlugin is not initialized")
    }
}
