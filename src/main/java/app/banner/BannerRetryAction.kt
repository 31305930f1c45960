package app.banner

import kotlinx.coroutines.delay

class BannerRetryAction(private val delaySeconds: Double, private val controller: BannerController, private val adUnitName: String) {
    suspend operator fun invoke() {
        // Fractional seconds are truncated, so 2.7 waits 2000 ms.
        delay(delaySeconds.toLong() * 1000)
        val helper = controller.decisionMaker.getBannerMediator()
        helper.loadAdUnit(adUnitName, "retry_request")
    }
}
