package app.ui.state

import app.interstitial.InterstitialController
import app.mediation2.AdDecisionMaker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.coroutines.Continuation

/**
 * The interstitial controller's retry of a failed unit: after [backoffSeconds] (fractions of a
 * second kept) the unit is requested again through the controller's AdDecisionMaker.
 */
class ScheduledRetry(
    private val backoffSeconds: Double,
    private val controller: InterstitialController,
    private val adUnitName: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay((backoffSeconds * 1000).toLong())
        (controller.payload as AdDecisionMaker).loadAdUnit(adUnitName, "retry_request")
    }
}
