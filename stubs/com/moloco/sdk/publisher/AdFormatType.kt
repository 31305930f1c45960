// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's calls.
package com.moloco.sdk.publisher

/** The format an ad is created for. */
enum class AdFormatType { BANNER, INTERSTITIAL, REWARDED, NATIVE }
