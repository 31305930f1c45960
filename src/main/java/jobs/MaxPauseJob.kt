package jobs

import app.download.Logger2
import com.moloco.sdk.internal.services.bidtoken.u_2
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The MAX features' part of the pause, which DataSaveCoroutine launches after the price-ceiling
 * save. The features keep nothing beyond that save for now, so the job only logs the pause.
 */
class MaxPauseJob(
    private val features: u_2,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        Logger2.debug(
            "Mediation: Max: Feature:",
            "MaxFeatures: onAppPause: multipleInterstitials - ${features.b_3.multipleInterstitialsEnabled}",
        )
    }
}
