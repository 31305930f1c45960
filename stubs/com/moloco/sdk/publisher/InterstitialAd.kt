// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls and those of the SDK copies it carries.
package com.moloco.sdk.publisher

/** A full-screen ad: loads, then is destroyed when no longer wanted. */
interface InterstitialAd : AdLoad {
    fun destroy()
}
