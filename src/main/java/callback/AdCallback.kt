package callback

import app.ads8.AdStatsRecorder
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.core.CacheSettings
import tech.jalvalor.core_sdk.core.ItemDetails

/**
 * Kind 1: the refresh of a CrackleAdLoader (loads again); kind 2: the refresh of a CrackleAdView;
 * kind 6: a click on an in-house item, counted in AdStatsRecorder.summary under the item's title
 * (retries holds the clicks, priority the impressions).
 */
class AdCallback(
    private val target: Any,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> (target as CrackleAdLoader).loadAd()
            2 -> (target as CrackleAdView).loadAd()
            6 -> inHouseEntry(target as ItemDetails).retries += 1
        }
    }

    companion object {
        /** The summary entry of an in-house item, made when missing. */
        @JvmStatic
        fun inHouseEntry(details: ItemDetails): CacheSettings {
            @Suppress("UNCHECKED_CAST")
            val items = AdStatsRecorder.summary.items as MutableList<CacheSettings>
            return items.find { it.name == details.title } ?: CacheSettings(details.title).also { items.add(it) }
        }
    }
}
