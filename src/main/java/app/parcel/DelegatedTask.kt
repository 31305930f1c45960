package app.parcel

import app.ads8.StatsRecords

/**
 * Kind 10: one ad request sent to an SSP for an ad unit, counted in today's stats (first of the
 * unit's and the SSP's triples; launch requests also in the second triple).
 */
class DelegatedTask(
    private val adUnitId: String,
    private val sspName: String,
    private val isLaunchRequest: Boolean,
    private val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            10 -> {
                val record = StatsRecords.record(adUnitId)
                val setting = StatsRecords.setting(record, sspName)
                record.start.first += 1
                setting.third.first += 1
                if (isLaunchRequest) {
                    record.end.first += 1
                    setting.fourth.first += 1
                }
            }
        }
    }
}
