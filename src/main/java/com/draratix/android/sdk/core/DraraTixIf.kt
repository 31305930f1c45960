package com.draratix.android.sdk.core

/** The offer SDK's listener types, as the app and its MAX adapter implement them. */
interface DraraTixIf {

    /** Told once when the SDK's start ends, with its outcome. */
    interface DraraTixInitializationListener {
        fun onInitialized(result: InitResult)
    }

    /** Told when an ad starts and stops playing sound, so the app can pause its own. */
    interface DraraTixAudioAdListener {
        fun onAdAudioStart()

        fun onAdAudioEnd()
    }
}
