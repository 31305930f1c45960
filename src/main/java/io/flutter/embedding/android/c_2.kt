package io.flutter.embedding.android

import app.ads8.StatsRecords
import callback.AdCallback
import tech.jalvalor.core_sdk.core.ItemDetails

/**
 * Kind 22: an impression of an ad unit's ad from an SSP, counted in today's stats (third of the
 * unit's and the SSP's first triple); an in-house item's impression is also counted in the summary.
 */
class c_2(
    private val sspName: String,
    private val details: ItemDetails?,
    private val adUnitId: String,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            22 -> {
                val record = StatsRecords.record(adUnitId)
                record.start.third += 1
                StatsRecords.setting(record, sspName).third.third += 1
                details?.let { AdCallback.inHouseEntry(it).priority += 1 }
            }
        }
    }
}
