/*
 * Suspends until InterstitialLoadTask, posted to the UI thread with mode 1, has started a rewarded
 * load; if there is no activity, the coroutine is cancelled.
 */
package app.inmobi

import app.mediation3.AdBridge
import ads.mediation2.ActivityHolder
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun loadRewarded(
    state: InMobiAdapter,
    placementId: String,
    pbNetworkCallbacks: AdBridge,
    extras: Map<String, String>
) = suspendCancellableCoroutine<Unit> { continuation ->
    ActivityHolder.getInstance().mActivity?.runOnUiThread(
        InterstitialLoadTask(
            state,
            placementId,
            pbNetworkCallbacks,
            extras,
            continuation,
            1
        )
    ) ?: continuation.cancel()
}
