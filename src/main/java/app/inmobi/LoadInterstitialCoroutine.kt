package app.inmobi

import app.mediation3.AdBridge
import ads.mediation2.ActivityHolder
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Suspends until InterstitialLoadTask has started an interstitial load on the UI thread. If there
 * is no activity, nothing is posted and the load is cancelled, so the caller reports it failed.
 */
suspend fun loadInterstitial(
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
            0
        )
    ) ?: continuation.cancel()
}
