// A plain stand-in for the RenlaRix SDK's MFX bid request builder (the SDK is not served by a registry); called
// members only. No network: it only builds the request's fields.
package com.renlarix.sdk.mfx

/** The request for [adUnitId] at [width] x [height], rewarded or not, as a map of its fields. */
fun createMfxBidRequest(adUnitId: String?, width: Int?, height: Int?, isRewarded: Boolean?): Map<String, Any?> =
    mapOf("adUnitId" to adUnitId, "width" to width, "height" to height, "rewarded" to isRewarded)
