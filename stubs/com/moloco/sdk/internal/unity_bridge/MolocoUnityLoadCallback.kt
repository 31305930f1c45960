// A plain stand-in for the Moloco SDK's Unity-bridge load callback (the SDK is not served by a
// registry): only what the bundled bridge pieces call.
package com.moloco.sdk.internal.unity_bridge

interface MolocoUnityLoadCallback {
    fun onAdLoadSuccess(adUnitId: String)

    fun onAdLoadFailed(adUnitId: String, message: String)
}
