/*
 * Suspends while ShowAdTask tries to show the interstitial; with no activity it resumes at once
 * and leaves shownFlag unchanged.
 */
package app.inmobi

import ads.mediation2.ActivityHolder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

suspend fun showAd(
    state: InMobiAdapter,
    shownFlag: Ref.BooleanRef
) = suspendCancellableCoroutine<Unit> { continuation ->
    val activity = ActivityHolder.getInstance().mActivity
    if (activity == null) {
        continuation.resume(Unit)
    } else {
        activity.runOnUiThread(ShowAdTask(state, continuation, shownFlag, 0))
    }
}
