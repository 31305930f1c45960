// A plain stand-in for the Moloco SDK's Unity-bridge show callback (the SDK is not served by a
// registry): only what the bundled bridge pieces call.
package com.moloco.sdk.internal.unity_bridge

interface MolocoUnityShowCallback {
    fun onAdShowSuccess(adUnitId: String)

    fun onAdShowFailed(adUnitId: String, message: String)

    fun onAdHidden(adUnitId: String)

    fun onAdClicked(adUnitId: String)
}
