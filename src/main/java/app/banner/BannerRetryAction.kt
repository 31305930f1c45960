/*
 * Waits delaySeconds, then asks the controller's banner mediator to reload the named unit with the
 * retry_request reason.
 */
package app.banner

import kotlinx.coroutines.delay

class BannerRetryAction(private val delaySeconds: Double, private val controller: BannerController, private val adUnitName: String) {
    suspend operator fun invoke() {
        // Fractional seconds are kept, so 2.7 waits 2700 ms.
        delay((delaySeconds * 1000).toLong())
        val helper = controller.decisionMaker.getBannerMediator()
        helper.loadAdUnit(adUnitName, "retry_request")
    }
}
