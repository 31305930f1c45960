package app.inmobi

import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.suspendCancellableCoroutine
import ads.mediation2.ActivityHolder

// Posts the rewarded show task to the UI thread and suspends until it resumes the continuation.
suspend fun InMobiAdapter.showAd(completed: Ref.BooleanRef) = suspendCancellableCoroutine<Unit> { continuation ->
    ActivityHolder.instance().activity?.runOnUiThread(ShowAdTask(this, continuation, completed, 1))
        ?: continuation.resume(Unit)
}
