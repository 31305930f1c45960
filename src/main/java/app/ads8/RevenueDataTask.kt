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
                it.adUnitId == adUnitId
            }?.let { record ->
                record.weight += revenue
                record.duration += 1

                record.settings.find {
                    it.ssp == sspName
                }?.let { setting ->
                    setting.ratio += revenue
                    setting.timeout += 1
                }
            }
        }
    }
}
