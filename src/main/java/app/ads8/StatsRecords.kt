package app.ads8

import tech.jalvalor.core_sdk.core.EventGroup
import tech.jalvalor.core_sdk.core.MetricsRecord
import tech.jalvalor.core_sdk.core.SspMetricsRecord

/**
 * Today's stats entry of an ad unit and its per-SSP setting, made when missing. Every stats task
 * runs on AdStatsRecorder's single executor, so these lists are only changed from that thread.
 */
internal object StatsRecords {

    fun record(adUnitId: String): MetricsRecord {
        val today = AdManager.currentDateString()
        @Suppress("UNCHECKED_CAST")
        val groups = AdStatsRecorder.data.items as MutableList<EventGroup>
        val group = groups.find { it.label == today } ?: EventGroup(today).also { groups.add(it) }
        @Suppress("UNCHECKED_CAST")
        val records = group.items as MutableList<MetricsRecord>
        return records.find { it.label == adUnitId } ?: MetricsRecord(adUnitId).also { records.add(it) }
    }

    fun setting(record: MetricsRecord, sspName: String): SspMetricsRecord {
        @Suppress("UNCHECKED_CAST")
        val samples = record.samples as MutableList<SspMetricsRecord>
        return samples.find { it.title == sspName } ?: SspMetricsRecord(sspName).also { samples.add(it) }
    }
}
