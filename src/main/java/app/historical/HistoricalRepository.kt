/*
 * Keeps ad, purchase, puzzle and crash history in two places: small lists and per-day maps held in
 * memory and saved as JSON strings in FeatureConfigHolder, and a database reached through
 * StateHolder. The constructor loads every JSON store, empties the per-day maps when the saved
 * local midnight is not today's, and then stores today's midnight. Each public database method
 * runs a private StateHolder extension on Dispatchers.IO; that extension builds an action object
 * and runs it. These methods catch any Exception, log it and return a fallback value. Three
 * mutexes keep day-level writes, ad unit writes and the puzzle clear list from running at once,
 * and in-memory changes reach settings only when saveData runs.
 */
package app.historical

import ads.mediation2.MediationManager
import ads.mediation2.session
import app.compare.StateHolder
import app.download.Logger2
import app.download.CoroutineLauncher
import app.feature.FeatureConfigHolder
import app.remoteconfig.SessionState
import sdk.AdSdk
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlin.jvm.internal.Ref
import kotlin.math.min

class HistoricalRepository(@JvmField val database: StateHolder, val settings: FeatureConfigHolder) {
    @JvmField
    var puzzleClears: ArrayList<PuzzleClearData>
    /**
     * recordCrashToday inserts at index 0 and compares only that entry, so the front must be the
     * most recent day.
     */
    var crashes: ArrayList<CrashesData>
    @JvmField
    val userData: UserProfileData
    /**
     * These three per-day maps are replaced with empty ones in init when the local day has
     * changed, and are persisted by saveData.
     */
    var adUnitDayData: AdUnitDayData
    var adTypeDayData: AdTypeDayRequest
    var gameRequestDayData: GameRequestDayData
    /**
     * Held only by upsertAdUnitData around its database write.
     */
    val adUnitMutex = Mutex()
    val dayDataMutex = Mutex()
    /**
     * Guards puzzleClears in upsertPuzzleClearData and markFirstPuzzleClear, and is held by
     * saveData while it encodes every store.
     */
    val puzzleMutex = Mutex()

    init {
        // Every store is kept in settings as a JSON string under its own key
        puzzleClears = settings.readSetting<String>(PUZZLE_CLEARS_DATA_STORE)?.let { it -> ArrayList(Json.decodeFromString(ListSerializer(PuzzleClearData.serializer()), it)) } ?: ArrayList()
        crashes = settings.readSetting<String>(CRASHES_DATA_STORE)?.let { it -> ArrayList(Json.decodeFromString(ListSerializer((CrashesData.Companion.serializer() as KSerializer<CrashesData>)), it)) } ?: ArrayList()
        userData = settings.readSetting<String>(USER_DATA_STORE)?.let { Json.decodeFromString(UserProfileData.serializer(), it) } ?: UserProfileData().apply {
            lastPurchaseTimeStamp = -1
            isUserPayer = false
            isUserSubscriber = false
            lifetimeIapRevenueSum = 0.0
            dayLevelIapSum = mutableMapOf()
            isNoAdsPackageBuyer = false
            puzzleNumber = -1
            currentDaySessionCount = 0
            walletBalance = -1
            gameInstallTimeStamp = -1
        }
        adUnitDayData = settings.readSetting<String>(AD_UNIT_DAY_DATA)?.let { Json.decodeFromString(AdUnitDayData.serializer(), it) } ?: AdUnitDayData(mutableMapOf())
        adTypeDayData = settings.readSetting<String>(AD_TYPE_DAY_DATA)?.let { Json.decodeFromString(AdTypeDayRequest.serializer(), it) } ?: AdTypeDayRequest(mutableMapOf())
        gameRequestDayData = settings.readSetting<String>(GAME_REQUEST_DAY_DATA)?.let { Json.decodeFromString(GameRequestDayData.serializer(), it) } ?: GameRequestDayData(mutableMapOf())
        // The value is a decimal string of epoch seconds. When nothing is stored, the maps loaded
        // above are kept as they are. A non-numeric string makes toLong throw out of the
        // constructor, as malformed JSON in any store does with decodeFromString.
        val lastSavedDAUTime = settings.readSetting<String>(LAST_DAU_MIDNIGHT_TIME_STORE)?.toLong()
        if (lastSavedDAUTime != null) {
            val nowSeconds = AdSdk.getInstance().clock.currentTimeMillis() / 1000
            val offsetSeconds = AdSdk.getInstance().clock.timeZoneOffsetMillis() / 1000
            // Day data is only kept for the current local day
            if (lastSavedDAUTime != (nowSeconds + offsetSeconds) / 86400 * 86400 - offsetSeconds) {
                adUnitDayData = AdUnitDayData(mutableMapOf())
                adTypeDayData = AdTypeDayRequest(mutableMapOf())
                gameRequestDayData = GameRequestDayData(mutableMapOf())
            }
        }
        val nowSeconds = AdSdk.getInstance().clock.currentTimeMillis() / 1000
        val offsetSeconds = AdSdk.getInstance().clock.timeZoneOffsetMillis() / 1000
        // Shifting by the zone offset, truncating to whole days and shifting back gives local
        // midnight in epoch seconds. With an offset of 3600 and now 90000, 93600 truncates to
        // 86400, and 86400 minus 3600 is 82800.
        val todaysDAUTime = (nowSeconds + offsetSeconds) / 86400 * 86400 - offsetSeconds
        // This is written after the comparison above, so the next construction compares against
        // today's value.
        settings.putString2(LAST_DAU_MIDNIGHT_TIME_STORE, todaysDAUTime.toString())
    }

    /**
     * Real-time update of the impression level, day level and lifetime data.
     */
    suspend fun updateImpressionData(data: AdImpressionRecord) {
        // The three writes are awaited in order, and each catches its own exceptions, so a failed
        // impression insert still lets the day-level and lifetime updates run.
        updateImpressionLevelData(data)
        upsertDayLevelData(data)
        upsertLifetimeData(data)
        // The debug dump is launched as a separate IO job, so this method returns without waiting
        // for it.
        if (AdSdk.getInstance().isDebugMode()) CoroutineLauncher.launchIo({ showAllImpressionData() }, { })
    }

    /*##################### IMPRESSION LEVEL DATA #########################*/

    /**
     * Real-time update
     */
    suspend fun updateImpressionLevelData(data: AdImpressionRecord) {
        try {
            // The database methods below share this shape: the work runs on Dispatchers.IO and any
            // Exception is logged with the input instead of propagating. This one yields Unit
            // either way.
            return withContext(Dispatchers.IO) {
                database.insertImpressionLevelData(data)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: updateImpressionLevelData: Data: $data", e)
        }
    }

    /*##################### DAY LEVEL DATA #########################*/

    /*UPSERT Functions*/

    /**
     * Upserts [data] into the day level aggregating table (real-time).
     */
    suspend fun upsertDayLevelData(data: AdImpressionRecord) {
        // Holding the lock keeps two day-level inserts from running at the same time. The return
        // inside withLock still releases it, because withLock unlocks in a finally block.
        dayDataMutex.withLock {
            try {
                return withContext(Dispatchers.IO) {
                    database.insertDayLevelData(data)
                }
            } catch (e: Exception) {
                Logger2.errorWithException(TAG, "HistoricalClient: upsertDayLevelData: Data: $data", e)
            }
        }
    }

    /*##################### USER DATA #########################*/

    /**
     * Real-time update of the lifetime data
     */
    suspend fun upsertLifetimeData(data: AdImpressionRecord) {
        try {
            return withContext(Dispatchers.IO) {
                database.insertLifetimeData(data)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: upsertLifetimeData: Data: $data", e)
        }
    }

    /**
     * Not guarded by any mutex. Revenue is added both to the total and to the bucket for the
     * current local midnight. isUserSubscriber is only ever set here, never cleared.
     */
    fun recordAdRevenue(adRevenue: Double, adUnitLoaded: Boolean, isFlagUpdate: Boolean) {
        val currentTime = AdSdk.getInstance().clock.currentTimeMillis() / 1000
        userData.lastPurchaseTimeStamp = currentTime
        userData.isUserPayer = true
        userData.lifetimeIapRevenueSum = userData.lifetimeIapRevenueSum + adRevenue
        // This is overwritten on every call, so a later call with false clears it.
        userData.isNoAdsPackageBuyer = isFlagUpdate
        val nowSeconds = AdSdk.getInstance().clock.currentTimeMillis() / 1000
        val offsetSeconds = AdSdk.getInstance().clock.timeZoneOffsetMillis() / 1000
        val timeOfDay = (nowSeconds + offsetSeconds) / 86400 * 86400 - offsetSeconds
        // A null map counts as empty, and the plus builds a new map instead of editing the old
        // one. With 1.5 already in bucket 82800 and adRevenue 0.5, that bucket becomes 2.0.
        userData.dayLevelIapSum = (userData.dayLevelIapSum ?: mapOf()) + (timeOfDay to ((userData.dayLevelIapSum?.get(timeOfDay) ?: 0.0) + adRevenue))
        if (adUnitLoaded) userData.isUserSubscriber = true
    }

    suspend fun upsertAdUnitData(adUnitId : String, adRevenue : Long, attempts : Long, impressions : Long) {
        // Writes for every ad unit share this one lock.
        adUnitMutex.withLock {
            try {
                return withContext(Dispatchers.IO) {
                    // Arguments reach insertAdUnitData by position, so adRevenue, attempts and
                    // impressions land in its requestCount, loadCount and loadFailCount
                    // parameters.
                    database.insertAdUnitData(adUnitId, adRevenue, attempts, impressions)
                }
            } catch (e: Exception) {
                Logger2.errorWithException(TAG, "HistoricalClient: upsertAdUnitData: $adUnitId:$adRevenue:$attempts:$impressions", e)
            }
        }
    }

    suspend fun upsertUserWalletBalance(walletBalance: Long, timeStamp: Long) {
        try {
            return withContext(Dispatchers.IO) {
                // The timestamp goes first here, matching insertUserWalletBalance, which is the
                // reverse of this method's own parameter order.
                database.insertUserWalletBalance(timeStamp, walletBalance)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: upsertUserWalletBalance: $walletBalance", e)
        }
    }

    /*##################### PUZZLE DATA #########################*/

    /**
     * Adds [data] to the latest puzzle clears and upserts it into the puzzle clear table.
     */
    suspend fun upsertPuzzleClearData(data: PuzzleClearData) {
        puzzleMutex.withLock {
            // The new clear goes to the front. Adding before checking the cap means a list at 99
            // grows to 100 and loses its oldest entry, so it settles at 99 entries.
            puzzleClears.add(0,data)
            if (puzzleClears.size >= MAX_DATA_ENTRIES) puzzleClears.removeLast()
        }
        val nowSeconds = AdSdk.getInstance().clock.currentTimeMillis() / 1000
        val offsetSeconds = AdSdk.getInstance().clock.timeZoneOffsetMillis() / 1000
        // The in-memory list is updated under puzzleMutex, but the database insert below runs
        // after the lock is released, keyed by local midnight in seconds.
        val timeStamp = (nowSeconds + offsetSeconds) / 86400 * 86400 - offsetSeconds
        try {
            return withContext(Dispatchers.IO) {
                database.insertPuzzleClear(timeStamp, data)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: upsertPuzzleClearData: $data", e)
        }
    }

    suspend fun updateAggregatedValuesForImpression(data : AdImpressionRecord, maxEntries : Long) {
        try {
            return withContext(Dispatchers.IO) {
                // maxEntries arrives in updateAggregatedValues as its clicks argument.
                database.updateAggregatedValues(data, maxEntries)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: updateAggregatedValuesForImpression: Data: $data", e)
        }
    }

    suspend fun showAllImpressionData() {
        try {
            return withContext(Dispatchers.IO) {
                database.showAllImpressions()
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: showAllImpressionData", e)
        }
    }

    suspend fun getPuzzleClearDetailsLastNDays(daysNumber: Long, maxEntries : Long, typeOfCount : String): Pair<Long, Long> {
        try {
            return withContext(Dispatchers.IO) {
                database.puzzleClearDetailsLastNDays(daysNumber, maxEntries, typeOfCount)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: getPuzzleClearDetailsLastNDays", e)
            // On failure both counts come back as zero, the same as an empty result.
            return Pair(0L, 0L)
        }
    }

    suspend fun getAdRevenueSumLastNDays(daysNumber: Long, maxEntries : Long,
                                         timestampFilter: Long, queryRefRevenue: Long,
                                         queryRef: Long): Map<String, String> {
        try {
            return withContext(Dispatchers.IO) {
                database.sumAdRevenueLastNDays(daysNumber, maxEntries, timestampFilter, queryRefRevenue, queryRef)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: getAdRevenueSumLastNDays", e)
            // On failure this returns an empty map, not null.
            return linkedMapOf()
        }
    }

    suspend fun getMediationCount(src: Long, srcN: Long, filterSubstring: Long, revFilterVal: Long) : Int {
        try {
            return withContext(Dispatchers.IO) {
                database.mediationCount(src, srcN, filterSubstring, revFilterVal)
            }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            // On failure this returns -1 so callers can tell an error from a zero count. It logs
            // under a different tag from the other methods.
            return -1
        }
    }

    suspend fun getRevenueLatestNImps(src: Long, filterSubstring: Long, revFilterVal: Long, srcN: Long) : ArrayList<Double>{
        try {
            return withContext(Dispatchers.IO) {
                database.revenueLatestNImps(src, filterSubstring, revFilterVal, srcN)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: getRevenueLatestNImps", e)
            // On failure this returns an empty list.
            return arrayListOf()
        }
    }

    suspend fun getAverageRevenueNImps(src : Long, filter : Long, revenueFilter : Long, srcN : Long) : Double{
        try {
            return withContext(Dispatchers.IO) {
                database.averageRevenueNImps(src, filter, revenueFilter, srcN)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: getAverageRevenueNImps", e)
            // On failure this returns -1.0, which no average of non-negative revenues can equal.
            return (-1).toDouble()
        }
    }

    suspend fun getImpressionAndRevenue(src : Long, filterSubstring : Long, revFilterVal : Long, srcN : Int) : Pair<Int, Double>? {
        try {
            return withContext(Dispatchers.IO) {
                database.impressionAndRevenue(src, filterSubstring, revFilterVal, srcN)
            }
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            // On failure this returns zero impressions and zero revenue, although the declared
            // type allows null.
            return Pair(0,0.0)
        }
    }

    suspend fun getAverageRevenueNDays(
        daysNumber: Long,
        maxEntries: Long,
        timestampFilter: Long,
        revenueFilter: Long,
        schedulingTime: Long,
        queryRefRevenue: Long
    ): Double {
        try {
            return withContext(Dispatchers.IO) {
                // schedulingTime is passed fourth and revenueFilter fifth, the reverse of their
                // order in this method's parameters.
                database.averageRevenueNDays(
                    daysNumber,
                    maxEntries,
                    timestampFilter,
                    schedulingTime,
                    revenueFilter,
                    queryRefRevenue
                )
            }
        } catch (e: Exception) {
            AdSdk.getInstance().errorReporter().recordException(e)
            // Unlike the other methods, this one sends the exception to the SDK's error reporter
            // instead of Logger2.
            return (-1).toDouble()
        }
    }

    suspend fun getLastDauMidNightTimeStamp() : Long{
        try {
            return withContext(Dispatchers.IO) {
                database.lastDauMidNightTimeStamp()
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: getLastDauMidNightTimeStamp", e)
            // On failure this returns 0, which is also the epoch itself.
            return 0
        }
    }

    suspend fun getImpressionCount(maxEntries: Long, willNews: Long, schedulingTime: Long): Int {
        try {
            return withContext(Dispatchers.IO) {
                database.impressionCount(maxEntries, willNews, schedulingTime)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: getImpressionCount", e)
            // On failure this returns -1, the same as getMediationCount.
            return -1
        }
    }

    /**
     * Persists the in-memory data to settings.
     */
    suspend fun saveData() {
        try {
            // Every store is encoded while puzzleMutex is held, so the puzzle list cannot change
            // half way through. crashes, userData and the day maps are written elsewhere without
            // this lock.
            puzzleMutex.withLock {
                settings.putString2(PUZZLE_CLEARS_DATA_STORE, Json.encodeToString(ListSerializer(PuzzleClearData.serializer()), puzzleClears))
                settings.putString2(USER_DATA_STORE, Json.encodeToString(UserProfileData.serializer(), userData))
                settings.putString2(CRASHES_DATA_STORE, Json.encodeToString(ListSerializer((CrashesData.Companion.serializer() as KSerializer<CrashesData>)), crashes))
                settings.putString2(AD_UNIT_DAY_DATA, Json.encodeToString(AdUnitDayData.serializer(), adUnitDayData))
                settings.putString2(AD_TYPE_DAY_DATA, Json.encodeToString(AdTypeDayRequest.serializer(), adTypeDayData))
                settings.putString2(GAME_REQUEST_DAY_DATA, Json.encodeToString(GameRequestDayData.serializer(), gameRequestDayData))
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: saveData getting null in crashes: $crashes", e)
        }
    }

    fun updateCrashesData(midNightTimeStamp: Int, crashCount: Int) {
        // With no crash entries, nothing is updated and no event is logged.
        if (crashes.size == 0) return
        for (i in 0 until crashes.size) {
            // The Int day key is widened to Long before the comparison. Only the first matching
            // entry is updated.
            if (crashes[i].midNightTimeStamp == midNightTimeStamp.toLong()) {
                crashes[i].crashesCount = crashCount
                return
            }
        }
        // No entry for that day: report it instead
        val crashInfo = "$crashCount@$midNightTimeStamp"
        // For example, two entries with counts 3 and 0 give "3@0".
        val allCrashCounts = crashes.joinToString("@") { it.crashesCount.toString() }
        // session.target is cast to SessionState, so any other type there throws
        // ClassCastException out of this method. The previous phase is appended only when
        // phaseLogicToRun is 2.
        val sessionInfo = AdSdk.getInstance().session.getWordCount().toString() + "@@" +
            (if ((AdSdk.getInstance().session.target as SessionState).phaseState.phaseLogicToRun == 2) (AdSdk.getInstance().session.target as SessionState).phaseState.previousPhase.toString() else "")
        MediationManager.logEvent("ad_crashes_bounce", "firebase_validation", "selective_de_init", crashInfo, allCrashCounts, "", sessionInfo)
    }

    fun getPuzzleClearsForLogic(logicId: Int, logicToRun: String) : Int {
        var total = 0
        // For the revert and phase logics the sum skips index 0, the newest day that
        // recordCrashToday inserts.
        val start = if (logicToRun == REVERT_LOGIC || logicToRun == PHASE_LOGIC) 1 else 0
        // For example, logicId 3 with PHASE_LOGIC and ten entries sums indexes 1 to 3. With two
        // entries it sums only index 1. A zero or negative logicId sums nothing and returns 0.
        val end = min(logicId + start, crashes.size) // Ensure we don't access out of bounds
        for (i in start until end) {
            val each = crashes[i]
            total += each.crashesCount
        }
        return total
    }

    /**
     * Converts puzzle data kept in the older format.
     */
    fun migratePuzzleData(migrationData : LegacyHistoricalData) {
        try {
            // Entries are paired by index across the three legacy lists. Any index missing from
            // one of them is skipped, and the loop carries on with the next index.
            migrationData.last100PuzzleTypes.forEachIndexed { index, _ ->
                if (index >= migrationData.last100PuzzleTypes.size ||
                    index >= migrationData.last100PuzzleClearTimes.size ||
                    index >= migrationData.last100PuzzleClearInterstitialRelations.size) return@forEachIndexed
                val levelChosen = migrationData.last100PuzzleTypes[index]
                // Clear times are converted to Long, and an interstitial relation counts as shown
                // only when it equals 1.
                val timeTakenPossiblyIncorrect = migrationData.last100PuzzleClearTimes[index].toLong()
                val isInterstitialPossiblyIncorrect = migrationData.last100PuzzleClearInterstitialRelations[index] == 1
                val newPuzzleClearData = PuzzleClearData(levelChosen, timeTakenPossiblyIncorrect, isInterstitialPossiblyIncorrect)
                puzzleClears.add(newPuzzleClearData)
                // Entries are appended after any existing ones. When the list reaches 100, the
                // entry just added is removed and the return leaves migratePuzzleData itself,
                // because forEachIndexed is inline, so at most 99 entries remain.
                if (puzzleClears.size >= MAX_DATA_ENTRIES) {
                    puzzleClears.removeLast()
                    return
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: migratePuzzleData", e)
        }
    }

    fun migrateCrashesData(historicCrashesData : ArrayList<Pair<Number, Number>>) {
        try {
            for (entry in historicCrashesData) {
                // Timestamps in milliseconds are converted to seconds
                val t = entry.first.toLong().let { l -> if (l <= 10000000000) l else l / 1000 }
                // For example, 20000000000 becomes 20000000, while 1700000000 is kept as it is.
                // The count is truncated to Int.
                val newCrashesData = CrashesData(t, entry.second.toInt())

                crashes.add(newCrashesData)
                // As with puzzle migration, reaching 100 drops the entry just appended and stops
                // the whole migration.
                if (crashes.size >= MAX_DATA_ENTRIES) {
                    crashes.removeLast()
                    return
                }
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: migrateCrashesData", e)
        }
    }

    suspend fun markFirstPuzzleClear() {
        puzzleMutex.withLock {
            // This marks the newest clear, the one at index 0 after upsertPuzzleClearData. With an
            // empty list it does nothing.
            if (puzzleClears.size >= 1) puzzleClears[0].isInterstitialShown = true
        }
    }

    suspend fun migrateImpsData(historicImpData : ArrayList<AdImpressionRecord>, maxEntries : Long) {
        try {
            return withContext(Dispatchers.IO) {
                database.migrateImps(historicImpData, maxEntries)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: migrateImpsData", e)
        }
    }

    suspend fun migrateAggregatedImpressionData(dayLevelAggregatedImpMap : HashMap<Long, Double>, count : Long) {
        try {
            return withContext(Dispatchers.IO) {
                database.migrateAggregatedImpressions(dayLevelAggregatedImpMap, count)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: migrateAggregatedImpressionData", e)
        }
    }

    suspend fun migrateAggregatedPuzzleData(migrationData : LegacyHistoricalData) {
        try {
            return withContext(Dispatchers.IO) {
                database.migrateAggregatedPuzzles(migrationData)
            }
        } catch (e: Exception) {
            Logger2.errorWithException(TAG, "HistoricalClient: migrateAggregatedPuzzleData", e)
        }
    }

    fun recordCrashToday() {
        // Crash entries are keyed by the UTC midnight in seconds
        if (crashes.size != 0 && crashes[0].midNightTimeStamp == AdSdk.getInstance().clock.currentTimeMillis() / 1000 / 86400 * 86400) return
        // There is no zone offset here, unlike the local midnights used elsewhere in this class.
        // For example, 90000 seconds truncates to 86400.
        val timeOfDay = AdSdk.getInstance().clock.currentTimeMillis() / 1000 / 86400 * 86400
        val newCrash = CrashesData(timeOfDay, 0)
        crashes.add(0, newCrash)
        // The new day goes to the front, and the oldest entry is dropped once the list reaches
        // 100, so at most 99 days are kept.
        if (crashes.size >= MAX_DATA_ENTRIES) crashes.removeLast()
    }

    // The metrics database's writes and reads, each run by its action in this package.

    @Suppress("UNCHECKED_CAST")
    private suspend fun <T> runAction(action: Any): T = coroutineScope { (action as suspend CoroutineScope.() -> T)(this) }

    /**
     * runAction casts each action object to a suspend function with a CoroutineScope receiver and
     * invokes it inside coroutineScope. An object of any other type would make it throw
     * ClassCastException.
     */
    private suspend fun StateHolder.insertImpressionLevelData(data: AdImpressionRecord) = runAction<Any?>(DeleteOldestImpressionAction(this@HistoricalRepository, data, null))

    private suspend fun StateHolder.insertDayLevelData(data: AdImpressionRecord) = runAction<Any?>(UpdateAggregatedImpressionAction(this@HistoricalRepository, data, null))

    private suspend fun StateHolder.insertLifetimeData(data: AdImpressionRecord) = runAction<Any?>(UpdateAggregatedRevenueAction(this@HistoricalRepository, data, null))

    /**
     * This action is invoked directly rather than through runAction, and its parameters take
     * upsertAdUnitData's values by position.
     */
    private suspend fun StateHolder.insertAdUnitData(adUnitName: String, requestCount: Long, loadCount: Long, loadFailCount: Long) =
        UpdateAdUnitDataCoroutine(this@HistoricalRepository, adUnitName, requestCount, loadCount, loadFailCount)()

    private suspend fun StateHolder.insertUserWalletBalance(timeStamp: Long, walletBalance: Long) = runAction<Any?>(UpdateMainSessionAction(this@HistoricalRepository, timeStamp, walletBalance, null))

    /**
     * run() is a plain call. It executes on the IO thread only because upsertPuzzleClearData calls
     * it inside withContext(Dispatchers.IO).
     */
    private fun StateHolder.insertPuzzleClear(timeStamp: Long, data: PuzzleClearData) = PuzzleUpdateJob(this@HistoricalRepository, timeStamp, data).run()

    private suspend fun StateHolder.sumAdRevenueLastNDays(a: Long, b: Long, c: Long, d: Long, e: Long) =
        runAction<Map<String, String>>(ReportSummaryQuery(this@HistoricalRepository, a, b, c, d, e, null))

    /**
     * The four values are passed on in the order getRevenueLatestNImps received them.
     */
    private suspend fun StateHolder.revenueLatestNImps(a: Long, b: Long, c: Long, d: Long) = runAction<ArrayList<Double>>(LoadDataPointsCoroutine(this@HistoricalRepository, a, b, c, d, null))

    /** Adds [clicks] to the day's and the default aggregate rows of the impression's unit. */
    private suspend fun StateHolder.updateAggregatedValues(data: AdImpressionRecord, clicks: Long) =
        runAction<Any?>(ReportAggregateCoroutine(data, this@HistoricalRepository, data.revenue, 0L, clicks, null))

    private suspend fun StateHolder.showAllImpressions() = runAction<Any?>(HistoricalDebugLogCoroutine(this@HistoricalRepository, null))

    /**
     * Like insertAdUnitData, this action is invoked directly, without runAction.
     */
    private suspend fun StateHolder.puzzleClearDetailsLastNDays(daysNumber: Long, maxEntries: Long, typeOfCount: String) =
        ImpressionTotalsCoroutine(this@HistoricalRepository, daysNumber, maxEntries, typeOfCount)()

    private suspend fun StateHolder.mediationCount(a: Long, b: Long, c: Long, d: Long) = runAction<Int>(LoadHistoricalIndexCoroutine(this@HistoricalRepository, a, b, c, d, null))

    private suspend fun StateHolder.averageRevenueNImps(a: Long, b: Long, c: Long, d: Long) = runAction<Double>(RevenueLookup(this@HistoricalRepository, a, b, c, d, null))

    /**
     * A fresh IntRef and DoubleRef are created on every call, so no count or sum carries over
     * between calls.
     */
    private suspend fun StateHolder.impressionAndRevenue(a: Long, b: Long, c: Long, type: Int) =
        CountImpressionsCoroutine(this@HistoricalRepository, a, b, c, type, Ref.IntRef(), Ref.DoubleRef()).run()

    /**
     * The positions here follow the call site, so d holds schedulingTime and e holds
     * revenueFilter.
     */
    private suspend fun StateHolder.averageRevenueNDays(a: Long, b: Long, c: Long, d: Long, e: Long, f: Long) =
        runAction<Double>(AverageRevenueQuery(this@HistoricalRepository, a, b, c, d, e, f, null))

    private suspend fun StateHolder.lastDauMidNightTimeStamp() = runAction<Long>(LoadPuzzleSummaryCoroutine(this@HistoricalRepository, null))

    private suspend fun StateHolder.impressionCount(a: Long, b: Long, c: Long) = runAction<Int>(ImpressionCountQuery(this@HistoricalRepository, a, b, c, null))

    /**
     * The migrated impressions and the cap are passed through unchanged.
     */
    private suspend fun StateHolder.migrateImps(data: List<AdImpressionRecord>, maxEntries: Long) = runAction<Any?>(ReportLatenciesCoroutine(data, this@HistoricalRepository, maxEntries, null))

    private suspend fun StateHolder.migrateAggregatedImpressions(data: Map<Long, Double>, count: Long) = runAction<Any?>(ReportDurationsCoroutine(data, this@HistoricalRepository, count, null))

    private suspend fun StateHolder.migrateAggregatedPuzzles(data: LegacyHistoricalData) = runAction<Any?>(ReportCountsCoroutine(data, this@HistoricalRepository, null))
}

private const val TAG = "Feature:"
private const val PUZZLE_CLEARS_DATA_STORE = "PUZZLE_CLEARS_DATA_STORE"
private const val USER_DATA_STORE = "USER_DATA_STORE"
private const val CRASHES_DATA_STORE = "CRASHES_DATA_STORE"
private const val AD_UNIT_DAY_DATA = "AD_UNIT_DAY_DATA"
private const val AD_TYPE_DAY_DATA = "AD_TYPE_DAY_DATA"
private const val LAST_DAU_MIDNIGHT_TIME_STORE = "LAST_DAU_MIDNIGHT_TIME_STORE"
private const val GAME_REQUEST_DAY_DATA = "GAME_REQUEST_DAY_DATA"
/**
 * This is the cap shared by the puzzle clear and crash lists. Each insert adds first and trims
 * when the size reaches this value.
 */
private const val MAX_DATA_ENTRIES = 100

// Reverts/Logic update whenever crashes happen
private const val REVERT_LOGIC = "revert_logic"
/**
 * Like REVERT_LOGIC, this makes getPuzzleClearsForLogic start from index 1.
 */
private const val PHASE_LOGIC = "phase_logic"

/**
 * Reads the value stored under [key] with the getter that fits [T].
 */
private inline fun <reified T : Any> FeatureConfigHolder.readSetting(key: String): T? = when (T::class) {
    // reified lets T::class be tested at run time, so each type is routed to its own getter. Any
    // type not listed throws IllegalArgumentException, and the cast passes along whatever nullable
    // value the getter returns.
    Int::class -> getInt2(key) as T?
    Long::class -> getLong2(key) as T?
    String::class -> getString2(key) as T?
    Float::class -> getFloat2(key) as T?
    Double::class -> getDouble2(key) as T?
    Boolean::class -> getBoolean2(key) as T?
    else -> throw IllegalArgumentException("Invalid type!")
}
