package app.historical

import ads.mediation2.ActivityHolder
import admon.data.AdmonDatabase
import app.compare.StateHolder
import app.download.CoroutineLauncher
import app.download.Logger2
import app.feature.FeatureConfigHolder
import app.cash.sqldelight.db.QueryResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

/**
 * The admon features' historical stats ([admon.data.FeatureController.dbHelper]). [initialize]
 * opens the "admon" settings and the metrics database under [impl]; until then, or when that
 * failed, [isEnabled] is false and the features skip it. Ad events run as the jobs beside this
 * class; reads go to [impl].
 */
class HistoricalClient {

    @JvmField
    var enabled: Boolean = false

    val isEnabled: Boolean
        get() = enabled

    @JvmField
    var impl: HistoricalRepository? = null

    /** The same [impl], under the name the crash-phase logic reads it by. */
    val delegate: HistoricalRepository?
        get() = impl

    /** The "admon" settings; the pending full-screen impression is kept there as JSON. */
    @JvmField
    var store: FeatureConfigHolder? = null

    /** The last full-screen impression, written to the database once its ad is hidden. */
    @JvmField
    var data: AdImpressionRecord? = null

    /** Impressions of this session by game placement. */
    @JvmField
    val extraList: HashMap<Int, Int> = HashMap()

    /** Requests of this session per ad unit and per game placement (the ad units count them). */
    @JvmField
    val stats = HistoricalStats()

    fun initialize() {
        try {
            val context = ActivityHolder.getInstance().currentActivity ?: return
            val settings = FeatureConfigHolder(context.getSharedPreferences("admon", 0))
            val driver = AdmonDatabase.createDatabaseHelper() ?: return
            store = settings
            impl = HistoricalRepository(StateHolder(driver), settings)
            data = settings.getString2(FULL_SCREEN_IMPRESSION_DATA_STORE)?.let {
                Json.decodeFromString(AdImpressionRecord.serializer().nullable, it)
            }
            enabled = true
        } catch (e: Exception) {
            Logger2.errorWithException("Feature:", "HistoricalClient: initialize", e)
        }
    }

    fun getPlacementImpCount(gamePlacement: Int): Int = extraList[gamePlacement] ?: 0

    /** A full-screen impression still pending (its ad was hidden, or the app stopped) is written now. */
    suspend fun checkAndUpdatePendingImpression() {
        val pending = data ?: return
        impl!!.updateImpressionData(pending)
        data = null
        store!!.putString2(FULL_SCREEN_IMPRESSION_DATA_STORE, Json.encodeToString(AdImpressionRecord.serializer().nullable, null))
    }

    fun onImpressionReceived(adUnitName: String, adType: Int, gamePlacement: Int, adUnitHash: Int, revenue: Double, multiplier: Double) {
        if (!enabled) return
        launch("onImpressionReceived") { SaveImpressionCoroutine(adType, gamePlacement, adUnitHash, revenue, adUnitName, multiplier, this).run() }
    }

    fun onAdClick(adType: Int, gamePlacement: Int, adUnitHash: Int, adUnitName: String) {
        if (!enabled) return
        launch("onAdClick") { ImpressionRecordJob(adType, gamePlacement, adUnitHash, adUnitName, this).run() }
    }

    fun onAdRequested(adUnitId: String) {
        if (!enabled) return
        launch("onAdRequested") { ImpressionUpdateJob(this, adUnitId).run() }
    }

    fun onAdShown(adUnitId: String) {
        if (!enabled) return
        launch("onAdShown") { ImpressionSaveJob(this, adUnitId).run() }
    }

    fun onAdHidden(@Suppress("UNUSED_PARAMETER") adUnitId: String) {
        if (!enabled) return
        launch("onAdHidden") { ImpressionCleanupJob(this).run() }
    }

    /** Impressions of the ad type at the game placement (-1 matches any) from [fromDay] to [toDay], midnight stamps, both included. */
    suspend fun getImpsCountByType(adType: Int, gamePlacement: Int, fromDay: Long, toDay: Long): Int =
        queryBetween("SELECT SUM(countOfImpressions) FROM AggregatedImpressionData WHERE adType = ? AND (gamePlacement = ? OR ? = -1) AND midNightTimeStamp BETWEEN ? AND ?", adType.toLong(), fromDay, toDay, gamePlacement.toLong()).toInt()

    /** Impressions of the type at the game placement from the mediation source since [sinceSeconds] (-1 matches any); 0 while disabled. */
    suspend fun getPlacementImpsLastNDays(adType: Int, gamePlacement: Int, mediationSource: Long, sinceSeconds: Long): Int =
        impl?.getMediationCount(adType.toLong(), gamePlacement.toLong(), mediationSource, sinceSeconds) ?: 0

    /**
     * Moves the old historical file's puzzle clears, crash days and day-level puzzle counts
     * ([LegacyHistoricalData.migrateFromFile]) into the new stores and saves them.
     */
    suspend fun checkAndMigrateFlutterData() {
        val client = impl ?: return
        val dataSource = LegacyHistoricalData()
        dataSource.migrateFromFile()
        client.migratePuzzleData(dataSource)
        client.migrateCrashesData(ArrayList(dataSource.crashesDataPerDauDay))
        client.migrateAggregatedPuzzleData(dataSource)
        client.saveData()
    }

    /** Impressions and revenue of the last [count] impressions of the type. */
    suspend fun getImpsRevenueSumForAdType(adType: Int, count: Int, offset: Int, revenueLevel: Int): Pair<Int, Double> =
        impl!!.getImpressionAndRevenue(adType.toLong(), offset.toLong(), revenueLevel.toLong(), count) ?: Pair(0, 0.0)

    suspend fun getRevenueTotal(formatIndex: Int, totalCount: Int, revenueIncrement: Int, revenueLevel: Int): ArrayList<Double> =
        impl!!.getRevenueLatestNImps(formatIndex.toLong(), revenueIncrement.toLong(), revenueLevel.toLong(), totalCount.toLong())

    /** Average revenue of the last [count] impressions of the ad type; -1 when there is none. */
    suspend fun getAdRevenue(adType: Int, count: Int): Double =
        impl?.getAverageRevenueNImps(adType.toLong(), -1, -1, count.toLong()) ?: -1.0

    /** Average revenue of the type's latest impressions ([getAverageRevenueNDays]'s filters); 0 with too few. */
    suspend fun app_getAdTrackingRevenueSum(adType: Int, gamePlacement: Int, mediationSource: Int, minimumCount: Int, limit: Int, applyMultiplier: Int): Double =
        impl?.getAverageRevenueNDays(adType.toLong(), gamePlacement.toLong(), mediationSource.toLong(), minimumCount.toLong(), limit.toLong(), applyMultiplier.toLong()) ?: 0.0

    /**
     * Days with crashes among the days [HistoricalRepository.getPuzzleClearsForLogic] sums for the
     * same window and logic (revert and phase logic skip the newest day); 0 while disabled.
     */
    fun getExperimentVariant(window: Int, logicToRun: String): Int {
        val crashes = impl?.crashes ?: return 0
        val start = if (logicToRun == "revert_logic" || logicToRun == "phase_logic") 1 else 0
        return (start until minOf(window + start, crashes.size)).count { crashes[it].crashesCount > 0 }
    }

    /** Active days (days with a game data row) from [fromDay] to [toDay], midnight stamps, both included. */
    suspend fun countDauDays(fromDay: Long, toDay: Long): Int =
        queryBetween("SELECT COUNT(DISTINCT midNightTimeStamp) FROM AggregatedGameData WHERE midNightTimeStamp BETWEEN ? AND ?", null, fromDay, toDay).toInt()

    /** Days the player was active, over all the stored days; 0 while disabled. */
    suspend fun getDauDays(): Int = if (enabled) countDauDays(0, Long.MAX_VALUE) else 0

    /** Revenue of the ad type's impressions from [fromDay] to [toDay], midnight stamps, both included. */
    suspend fun getRevenueByType(adType: Int, fromDay: Long, toDay: Long): Double =
        queryBetween("SELECT SUM(revenueSum) FROM AggregatedImpressionData WHERE adType = ? AND midNightTimeStamp BETWEEN ? AND ?", adType.toLong(), fromDay, toDay)

    private suspend fun queryBetween(sql: String, adType: Long?, fromDay: Long, toDay: Long, gamePlacement: Long? = null): Double = withContext(Dispatchers.IO) {
        impl!!.database.primary.driver.executeQuery(null, sql, { cursor ->
            QueryResult.Value(if (cursor.next().value) cursor.getDouble(0) ?: 0.0 else 0.0)
        }, (if (adType == null) 2 else 3) + (if (gamePlacement == null) 0 else 2)) {
            var index = 0
            if (adType != null) bindLong(index++, adType)
            if (gamePlacement != null) repeat(2) { bindLong(index++, gamePlacement) }
            bindLong(index++, fromDay)
            bindLong(index, toDay)
        }.value
    }

    private fun launch(name: String, body: suspend HistoricalClient.() -> Unit) {
        CoroutineLauncher.run({ body() }, { e ->
            Logger2.errorWithException("Feature:", "HistoricalClient: $name", e)
        })
    }

    companion object {
        const val FULL_SCREEN_IMPRESSION_DATA_STORE = "FULL_SCREEN_IMPRESSION_DATA_STORE"

        /** Logs what the database holds (the caller samples about one run in nine). */
        @JvmStatic
        suspend fun trackHistoricData(client: HistoricalClient) {
            client.impl?.showAllImpressionData()
        }
    }
}
