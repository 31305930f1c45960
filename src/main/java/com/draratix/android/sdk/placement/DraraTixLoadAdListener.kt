package com.draratix.android.sdk.placement

/** Told when a placement's load ends: true when an ad is ready to show. */
interface DraraTixLoadAdListener {
    fun onAdLoaded(isAdAvailable: Boolean)
}
