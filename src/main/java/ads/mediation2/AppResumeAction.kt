package ads.mediation2

import app.download.Logger2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The resume half of the pause-time persistence: what DataSaveCoroutine paused is taken up again.
 * The mediation is active again; with multi-mediation the decision maker is unpaused and the banner
 * requests held back during the pause are loaded. When shouldResume is false nothing is done.
 */
class AppResumeAction(
    private val components: AdmonMediation,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
    private val shouldResume: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!shouldResume) {
            return
        }
        Logger2.debug("AdmonMediation:", "onAppResume: resuming mediation")
        val mediationManager = components.sessionState
        mediationManager.isActive = true
        if (mediationManager.isMultiMediation()) {
            val multiMediation = mediationManager.controller!!
            multiMediation.isPaused = false
            multiMediation.getBannerMediator().resumePausedRequests()
        }
        components.sessionData.onResume()
    }
}
