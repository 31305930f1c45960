/*
 * Runs on AdStatsRecorder's executor and adds one revenue event to today's record for the ad unit:
 * weight sums the revenue, duration counts the events, and the matching SSP sample keeps its own
 * ratio sum and timeout count. Any lookup that finds nothing ends the update silently.
 */
package app.ads8

class RevenueDataTask(
    val adUnitId: String,
    val revenue: Double,
    val sspName: String
) : Runnable {

    override fun run() {
        AdStatsRecorder.data.items.find {
            it.label == AdManager.currentDateString()
        }?.let { group ->
            group.items?.find {
                it.label == adUnitId
            }?.let { record ->
                record.weight += revenue
                record.duration += 1

                record.samples.find {
                    it.title == sspName
                }?.let { setting ->
                    setting.ratio += revenue
                    setting.timeout += 1
                }
            }
        }
    }
}
