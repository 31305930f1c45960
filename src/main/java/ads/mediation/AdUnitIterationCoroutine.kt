/*
 * Requests a load for each name and reason pair from the mediator, one after another in list
 * order.
 */
package ads.mediation

import kotlin.Pair as j

class AdUnitIterationCoroutine(
    private val entries: List<j<String, String>>,
    private val loader: BannerMediator
) {

    suspend fun run() {
        for (entry in entries) {
            val name = entry.first
            val reason = entry.second

            loader.loadAdUnit(name, reason)
        }
    }

}
