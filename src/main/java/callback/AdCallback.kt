package callback

import app.ads8.AdStatsRecorder
import tech.jalvalor.core_sdk.core.CacheSettings
import tech.jalvalor.core_sdk.core.ItemDetails

/**
 * Kind 6: a click on an in-house item, counted in AdStatsRecorder.summary under the item's title
 * (retries holds the clicks, priority the impressions).
 */
class AdCallback(
    private val details: ItemDetails,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            6 -> inHouseEntry(details).retries += 1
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
