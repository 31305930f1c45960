/*
 * Runs on AdStatsRecorder's executor when a load succeeds. It finds today's group, then the ad
 * unit's record, and bumps its load counters, counting launch loads separately. For the matching
 * SSP sample it also folds the load time into a running sum, count, maximum and minimum.
 */
package app.ads8

class LoadedDataTask(
    val adUnitId: String,
    val sspName: String,
    val time: Long,
    val isLaunchRequest: Boolean
) : Runnable {

    override fun run() {
        // Measured when the task runs, so queue delay is included; a start of 1000 and a run at
        // 1350 adds 350.
        val loadTime = System.currentTimeMillis() - time

        // A missing date group, ad unit record or SSP sample silently skips the rest; the ad unit
        // counters still change when only the SSP sample is missing.
        AdStatsRecorder.data.items.find {
            it.label == AdManager.currentDateString()
        }?.let { group ->
            group.items?.find {
                it.label == adUnitId
            }?.let { record ->
                record.start.second += 1
                if (isLaunchRequest) {
                    record.end.second += 1
                }

                record.samples.find {
                    it.title == sspName
                }?.let { setting ->
                    setting.third.second += 1
                    if (isLaunchRequest) {
                        setting.fourth.second += 1
                    }

                    setting.first.sum += loadTime
                    setting.first.count += 1
                    // errors keeps the running maximum load time, and minimum keeps the running
                    // minimum.
                    setting.first.errors = Math.max(
                        setting.first.errors,
                        loadTime
                    )
                    setting.first.minimum = Math.min(
                        setting.first.minimum,
                        loadTime
                    )
                }
            }
        }
    }
}
