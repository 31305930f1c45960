package app.inmobi

import ads.mediation2.ActivityHolder
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.jvm.internal.Ref

/**
 * Always passes mode 0, so only the interstitial is shown. The result is reported through
 * shownFlag.
 */
suspend fun showAd(
    state: InMobiAdapter,
    shownFlag: Ref.BooleanRef
) = suspendCancellableCoroutine<Unit> { continuation ->
    ActivityHolder.getInstance().mActivity?.runOnUiThread(ShowAdTask(state, continuation, shownFlag, 0))
}
