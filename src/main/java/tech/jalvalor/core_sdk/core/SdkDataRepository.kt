/*
 * Stores the SDK's remote configuration, campaign batch, stats, user data, bid list and country
 * code in one Preferences DataStore, each under its own key, as a JSON string (the country code as
 * plain text). The two save methods take an "iv:ciphertext" server payload, decrypt it through
 * AdManager, decode it with the shared lenient parser, reshape the compact fields into SdkConfig
 * or ItemBatch, publish the result on AdManager and then write it. The getters read one snapshot
 * of the store back and fall back to default instances. A successful saveApiData also calls
 * setCountryCode and updateValues, so one save can refresh up to four keys. The store, keys,
 * parser and format tables live in the companion object and are shared by every instance.
 */
package tech.jalvalor.core_sdk.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import android.content.Context
import android.telephony.TelephonyManager
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.RemoteErrorLogger
import app.ads8.SdkState
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json
import app.remoteconfig.StackTraceFormatter.formatStackTrace

/**
 * Keeps SDK state as JSON strings in one Preferences DataStore. Each getter returns a default
 * instance when the key is absent or reading or decoding fails, and every method catches all
 * throwables instead of propagating them (getCountryCode rethrows a cancellation).
 */
internal class SdkDataRepository(private val context: Context) {

    /**
     * Reads one snapshot of the store with first() rather than collecting the flow. When the key
     * is absent, the let block is skipped and control falls through to defaultAdUnits(), the same
     * result as a failed read or decode.
     */
    suspend fun getAdUnits(): SdkConfig {
        try {
            val preferences = context.dataStore.data.first()
            preferences[adUnitsKey]?.let { json ->
                return jsonParser.decodeFromString(SdkConfig.serializer(), json)
            }
        } catch (throwable: Throwable) {
            // IO failures while reading the store return the default with no log entry. Every
            // other failure, including a JSON decoding error, is logged under the method's tag
            // first.
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "GET_AD_UNITS_EXCEPTION"
                )
            }
        }
        return defaultAdUnits()
    }

    /**
     * The context parameter shadows the class property, so the read and the telephony lookup use
     * the caller's context, while setCountryCode writes through the class's own. Because the
     * result is stored, only a call that finds no stored value reaches TelephonyManager; later
     * calls return the stored string.
     */
    suspend fun getCountryCode(context: Context): String {
        try {
            val preferences = context.dataStore.data.first()
            preferences[countryCodeKey]?.let { value ->
                return value
            }
        } catch (throwable: Throwable) {
            // Rethrowing here stops a cancelled caller before it reaches the telephony lookup and
            // the write below.
            if (throwable is CancellationException) throw throwable
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "GET_COUNTRY_CODE_EXCEPTION"
                )
            }
        }
        // as? gives null when the service is unavailable, and that null carries through to
        // countryCode.
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val countryCode = telephonyManager?.networkCountryIso
        // For example, an empty networkCountryIso turns into "default". That string is then stored
        // and returned by later calls until setCountryCode overwrites it, as saveApiData does.
        val result = if (countryCode.isNullOrEmpty()) "default" else countryCode
        setCountryCode(result)
        return result
    }

    suspend fun getFreqCap(): FrequencyCapStore {
        try {
            val preferences = context.dataStore.data.first()
            preferences[freqCapKey]?.let { json ->
                return jsonParser.decodeFromString(
                    FrequencyCapStore.serializer(),
                    json
                )
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "GET_FREQ_CAP_EXCEPTION"
                )
            }
        }
        return FrequencyCapStore()
    }

    /**
     * Returns the ItemBatch that saveInHouseApiData writes under serverInfoKey, or an empty
     * ItemBatch.
     */
    suspend fun getServerInfo(): ItemBatch {
        try {
            val preferences = context.dataStore.data.first()
            preferences[serverInfoKey]?.let { json ->
                return jsonParser.decodeFromString(
                    ItemBatch.serializer(),
                    json
                )
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "GET_SERVER_INFO_EXCEPTION"
                )
            }
        }
        return ItemBatch()
    }

    suspend fun getServerData(): ItemList {
        try {
            val preferences = context.dataStore.data.first()
            preferences[serverDataKey]?.let { json ->
                return jsonParser.decodeFromString(
                    ItemList.serializer(),
                    json
                )
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "GET_SERVER_DATA_EXCEPTION"
                )
            }
        }
        return ItemList()
    }

    /**
     * Returns the EventBatch that updateValues writes from AdStatsRecorder.data.
     */
    suspend fun getSdkData(): EventBatch {
        try {
            val preferences = context.dataStore.data.first()
            preferences[sdkDataKey]?.let { json ->
                return jsonParser.decodeFromString(
                    EventBatch.serializer(),
                    json
                )
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "GET_SDK_DATA_EXCEPTION"
                )
            }
        }
        return EventBatch()
    }

    /**
     * clearInAppBid catches its own failures, so a failed removal does not stop the decode below.
     * In that case the same value can be returned again on the next call.
     */
    suspend fun getInAppBid(): BidInfoList {
        try {
            val preferences = context.dataStore.data.first()
            preferences[inAppSspKey]?.let { json ->
                // The stored value is consumed once and then cleared
                clearInAppBid()
                // The key is removed before decoding. A value that fails to parse is therefore
                // gone, and the caller gets BidInfoList().
                return jsonParser.decodeFromString(BidInfoList.serializer(), json)
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "GET_IN_APP_BID_EXCEPTION"
                )
            }
        }
        return BidInfoList()
    }

    /**
     * Returns the UserData that updateValues writes from AdManager.userData.
     */
    suspend fun getUserInfo(): UserData {
        try {
            val preferences = context.dataStore.data.first()
            preferences[userInfoKey]?.let { json ->
                return jsonParser.decodeFromString(
                    UserData.serializer(),
                    json
                )
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "GET_USER_INFO_EXCEPTION"
                )
            }
        }
        return UserData()
    }

    suspend fun saveApiData(data: String) {
        try {
            val apiKeys = splitPayload(data)
            if (apiKeys.first.isEmpty() || apiKeys.second.isEmpty()) {
                RemoteErrorLogger.logError(
                    "${apiKeys.first} - ${apiKeys.second}",
                    "GET_API_SAVE_ERROR_API_KEYS"
                )
                return
            }
            val content = AdManager.decrypt(apiKeys.second, apiKeys.first)
            // A "{}" result is logged and dropped, so the previous config stays in memory and in
            // the store.
            if (content == "{}") {
                RemoteErrorLogger.logError(
                    "${apiKeys.first} - ${apiKeys.second}",
                    "GET_API_SAVE_ERROR_EMPTY_RESPONSE"
                )
                return
            }
            val responseData = jsonParser.decodeFromString(
                ConfigData.serializer(),
                content
            )
            val adUnits = arrayListOf<AdRequestInfo>()
            // Each response unit is tested against every prefix in adFormatsByKey. Units are added
            // as a side effect inside the maps, and their results are discarded. A unit id
            // containing "BAN_50_320" and "_AND_" yields two AdRequestInfo entries, labelled for
            // the B and U formats, that share all other fields.
            responseData.b.forEach { unitResponse ->
                // One ad unit per format whose size key and "_AND_" both occur in the unit id
                adFormatsByKey.flatMap { (prefix, formats) ->
                    val unitId = unitResponse.a
                    formats.map { format ->
                        if (unitId.contains(prefix) && unitId.contains("_AND_")) {
                            val rawStrings = unitResponse.f
                            val rawInts = unitResponse.g
                            // Drops the first and last characters, so "[a,b]" gives ["a","b"]. A
                            // string shorter than two characters makes substring throw, which
                            // aborts the whole save.
                            val stringList = rawStrings.substring(1, rawStrings.length - 1).split(",").toMutableList()
                            // Non-numeric pieces become 0, so "[3,x]" gives [3,0]. "[]" gives [0],
                            // because splitting an empty string yields one empty element.
                            val intValues = rawInts.substring(1, rawInts.length - 1).split(",").map { value ->
                                try {
                                    value.toInt()
                                } catch (e: NumberFormatException) {
                                    0
                                }
                            }
                            val intList = intValues.toMutableList()
                            val bucketKeys = ArrayList<Int>()
                            val bucketValues = ArrayList<Double>()
                            // Entries are "key-percent" pairs, so "1-50,2-125" gives keys [1,2]
                            // and values [0.5,1.25], index-aligned. An entry without exactly one
                            // dash is skipped, but a non-numeric part throws and aborts the save.
                            unitResponse.al.split(",").forEach { entry ->
                                val parts = entry.split("-")
                                if (parts.size == 2) {
                                    bucketKeys.add(parts[0].toInt())
                                    bucketValues.add(parts[1].toDouble() / 100.0)
                                }
                            }
                            // k holds "min,max". Any string that does not split into exactly two
                            // parts gives -1 for both bounds, and the per-source range below
                            // follows the same rule.
                            val range = unitResponse.k.split(",")
                            val sources = unitResponse.l.map { source ->
                                val sourceRange = source.g.split(",")
                                // Percent strings become fractions, so b "75" gives 0.75. Only the
                                // exact string "true" counts as true.
                                RenderSettings(
                                    source.a,
                                    source.b.toDouble() / 100,
                                    source.c.toDouble() / 100,
                                    source.d.toDouble() / 100,
                                    source.e == "true",
                                    source.f,
                                    if (sourceRange.size == 2) sourceRange[0].toInt() else -1,
                                    if (sourceRange.size == 2) sourceRange[1].toInt() else -1
                                )
                            }.toMutableList()
                            // When the format equals an entry of adFormatList, the r and z fields
                            // are used in place of i and y. The third argument is the unit id
                            // prefixed with responseData.e.
                            adUnits.add(
                                AdRequestInfo(
                                    format.label,
                                    unitId,
                                    responseData.e + unitId,
                                    unitResponse.h,
                                    unitResponse.c,
                                    unitResponse.d.toDouble() / 100,
                                    unitResponse.e.toDouble() / 100,
                                    stringList,
                                    intList,
                                    (if (adFormatList.contains(format)) unitResponse.r else unitResponse.i).toInt(),
                                    unitResponse.j.toInt(),
                                    if (range.size == 2) range[0].toInt() else -1,
                                    if (range.size == 2) range[1].toInt() else -1,
                                    unitResponse.m,
                                    unitResponse.n.toInt(),
                                    unitResponse.o.toInt(),
                                    sources,
                                    unitResponse.p.toInt(),
                                    unitResponse.q.toInt(),
                                    unitResponse.s.toInt(),
                                    unitResponse.t == "true",
                                    unitResponse.u.toInt(),
                                    unitResponse.v == "true",
                                    unitResponse.w,
                                    (if (adFormatList.contains(format)) unitResponse.z else unitResponse.y).toInt(),
                                    unitResponse.aa.toDouble() / 100,
                                    unitResponse.ab.toDouble() / 100,
                                    unitResponse.ac.toDouble() / 100,
                                    unitResponse.ad.toDouble() / 100,
                                    unitResponse.ae.toDouble() / 100,
                                    unitResponse.af,
                                    unitResponse.ag.toInt(),
                                    unitResponse.ah,
                                    unitResponse.ai.toInt(),
                                    unitResponse.aj,
                                    unitResponse.ak.toInt(),
                                    bucketKeys,
                                    bucketValues,
                                    unitResponse.am,
                                    unitResponse.an.toInt(),
                                    unitResponse.ao,
                                    unitResponse.ap.toLong()
                                )
                            )
                        }
                    }
                }
            }
            // Keep default ad units whose id is not in the response
            defaultAdUnits().entries.forEach { existing ->
                if (adUnits.none { it.adFormat == existing.adFormat }) adUnits.add(existing)
            }
            // Split into min and max like the unit ranges, giving -1, -1 unless there are exactly
            // two parts.
            val rangeParts = responseData.m.split(",")
            // c is in hours, so "6" gives an expiry of now plus 21,600,000 ms; the multiplication
            // is done in Int, so values above 596 wrap before the Long addition. g becomes a
            // millisecond duration, not a timestamp. j "150" gives 1.5. f keeps empty pieces,
            // while v drops them, so an empty v gives an empty list.
            val config = SdkConfig(
                responseData.a == "1",
                adUnits,
                System.currentTimeMillis() + responseData.c.toInt() * 3600000,
                responseData.f.split(",").toMutableList(),
                responseData.g.toInt() * 3600 * 1000L,
                responseData.h == "true",
                responseData.i == "true",
                responseData.j.toDouble() / 100,
                responseData.k.toInt(),
                responseData.l,
                if (rangeParts.size == 2) rangeParts[0].toInt() else -1,
                if (rangeParts.size == 2) rangeParts[1].toInt() else -1,
                responseData.n == "true",
                responseData.o.toInt(),
                responseData.p == "true",
                responseData.d,
                responseData.r,
                responseData.s,
                responseData.t.toInt(),
                responseData.u.toDouble(),
                responseData.v.split(",").filter { it.isNotEmpty() }.toMutableList(),
                responseData.q == "true"
            )
            // The config is published before the write, so if the edit below fails the SDK runs on
            // the new config while the store keeps the old one until the next save.
            AdManager.config = config

            context.dataStore.edit { prefs ->
                prefs[adUnitsKey] = jsonParser.encodeToString(SdkConfig.serializer(), config)
            }
            // Stores whatever SdkState.countryCode holds, replacing any value getCountryCode
            // cached from telephony.
            setCountryCode(SdkState.countryCode)
            // Must be set before updateValues so the persisted EventBatch carries it.
            AdStatsRecorder.data.name = "1.0.2"
            // Persists the stats and user data, including the name just set, in one edit.
            updateValues()
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "GET_API_SAVE_ERROR_EXCEPTION"
                )
            }
        }
    }

    /**
     * Unlike saveApiData, a malformed payload returns without a log entry, and there is no "{}"
     * check, so such content goes straight to the decoder.
     */
    suspend fun saveInHouseApiData(data: String) {
        try {
            val apiKeys = splitPayload(data)
            if (apiKeys.first.isEmpty() || apiKeys.second.isEmpty()) return
            val campaignData = AdManager.decrypt(apiKeys.second, apiKeys.first)
            val response =
                jsonParser.decodeFromString(AdEntry.serializer(), campaignData)
            val items = response.b.map { adResponse ->
                val network = adResponse.bundleId.split(",")
                val impressions = adResponse.version.split(",")
                ItemDetails(
                    adResponse.host,
                    adResponse.path,
                    adResponse.apiKey,
                    adResponse.region,
                    adResponse.locale,
                    adResponse.appName,
                    if (network.size == 2) network[0].toInt() else -1,
                    if (network.size == 2) network[1].toInt() else -1,
                    if (impressions.size == 2) impressions[0].toLong() else 0L,
                    if (impressions.size == 2) impressions[1].toLong() else 0L,
                    adResponse.sdkId.toDouble(),
                    adResponse.userAgent,
                    adResponse.token,
                    adResponse.endpoint,
                    adResponse.secret.toInt()
                )
            }
            val cache = response.a.split(",")
            // a holds two hour counts: "12,48" gives an expiry of now plus 43,200,000 ms and a
            // second timestamp of now plus 172,800,000 ms. Any other shape uses 24 hours for both.
            val expiryTime = System.currentTimeMillis() + 3600000 * (if (cache.size == 2) cache[0].toInt() else 24)
            val campaignData2 = ItemBatch(
                expiryTime, items,
                System.currentTimeMillis() + (3600000 * (if (cache.size == 2) cache[1].toInt() else 24))
            )
            // Same order as saveApiData: the batch is published in memory first, then persisted
            // for getServerInfo.
            AdManager.adState = campaignData2
            context.dataStore.edit { prefs ->
                prefs[serverInfoKey] = jsonParser.encodeToString(ItemBatch.serializer(), campaignData2)
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "IN_HOUSE_API_SAVE_ERROR_EXCEPTION"
                )
            }
        }
    }

    /**
     * Stores the string as given, empty strings included. getCountryCode and saveApiData are its
     * callers here.
     */
    suspend fun setCountryCode(data: String) {
        try {
            context.dataStore.edit { prefs ->
                prefs[countryCodeKey] = data
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "SET_COUNTRY_CODE_EXCEPTION"
                )
            }
        }
    }

    suspend fun clearInAppBid() {
        try {
            context.dataStore.edit { prefs ->
                prefs.remove(inAppSspKey)
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "SET_IN_APP_BID_EXCEPTION"
                )
            }
        }
    }

    /**
     * Writes the current AdStatsRecorder.data and AdManager.userData (the per-unit stats that
     * getUserInfo reads back). Changes made to them are lost on restart unless this runs afterwards.
     */
    suspend fun updateValues() {
        // Both keys are written in one edit transaction, so either both new values are stored or
        // neither is.
        try {
            context.dataStore.edit { prefs ->
                prefs[sdkDataKey] = jsonParser.encodeToString(EventBatch.serializer(), AdStatsRecorder.data)
                prefs[userInfoKey] = jsonParser.encodeToString(UserData.serializer(), AdManager.userData)
            }
        } catch (throwable: Throwable) {
            if (throwable !is FileNotFoundException && throwable !is IOException) {
                RemoteErrorLogger.logError(
                    formatStackTrace(10, "\n", throwable),
                    "UPDATE_VALUES_EXCEPTION"
                )
            }
        }
    }

    /**
     * Holding the delegate here gives every repository instance the same DataStore, since
     * DataStore allows only one active instance per file in a process.
     */
    companion object CoreDefaults {
        /**
         * ignoreUnknownKeys lets JSON with extra fields decode instead of throwing. Missing
         * required fields still throw into the callers' catch blocks.
         */
        val jsonParser = Json { ignoreUnknownKeys = true }

        /** The same parser, for the SDK's other requests. */
        val json: Json get() = jsonParser

        /**
         * The corruption handler replaces an unreadable file with empty preferences, so the
         * getters then return their defaults. The store runs on Dispatchers.IO, and SupervisorJob
         * keeps one failed child from cancelling the scope.
         */
        val dataStoreDelegate = preferencesDataStore(
            "rTPhFaTmdR",
            ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() }
            ),
            scope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))
        )
        /**
         * The store is created on first access and reused by every later access, whichever Context
         * is used.
         */
        private val Context.dataStore: DataStore<Preferences> by dataStoreDelegate
        /**
         * Each key holds one JSON string written by the matching save or update method.
         * country_code_info holds plain text.
         */
        internal val countryCodeKey = stringPreferencesKey("country_code_info")
        internal val adUnitsKey = stringPreferencesKey("ad_units_info")
        internal val serverInfoKey = stringPreferencesKey("server_info")
        internal val freqCapKey = stringPreferencesKey("freq_cap_info")
        internal val inAppSspKey = stringPreferencesKey("in_app_ssp_info")
        internal val dataKey = stringPreferencesKey("data_info")
        internal val sdkDataKey = stringPreferencesKey("sdk_data_info")
        internal val serverDataKey = stringPreferencesKey("server_data_info")
        internal val userInfoKey = stringPreferencesKey("user_info")
        /**
         * Keys are matched as substrings of a unit id, not by equality. Each banner-style key maps
         * to two formats, and the second of each pair also appears in adFormatList, which switches
         * the unit to the r and z fields.
         */
        private val adFormatsByKey: Map<String, List<CrackleAdFormat>> = mapOf(
            "APO_9999_9999" to listOf(CrackleAdFormat.AO),
            "RWD_9999_9999" to listOf(CrackleAdFormat.R),
            "RWI_9999_9999" to listOf(CrackleAdFormat.RI),
            "INT_9999_9999" to listOf(CrackleAdFormat.I),
            "NAT_1_1" to listOf(CrackleAdFormat.N),
            "BAN_50_320" to listOf(
                CrackleAdFormat.B(),
                CrackleAdFormat.U()
            ),
            "BAN_100_320" to listOf(
                CrackleAdFormat.LB(),
                CrackleAdFormat.LU()
            ),
            "BAN_250_300" to listOf(
                CrackleAdFormat.RB,
                CrackleAdFormat.RU
            ),
            "BAN_90_728" to listOf(
                CrackleAdFormat.LeB,
                CrackleAdFormat.LeU
            ),
            "ADP_1_1" to listOf(CrackleAdFormat.AB(0), CrackleAdFormat.AU(0)),
            "CUS_1_1" to listOf(
                CrackleAdFormat.CB(0, 0),
                CrackleAdFormat.CU(0, 0)
            )
        )
        /**
         * Checked with contains, so a match relies on CrackleAdFormat equality between these
         * instances and those in adFormatsByKey.
         */
        val adFormatList = listOf(
            CrackleAdFormat.U(),
            CrackleAdFormat.LU(),
            CrackleAdFormat.RU,
            CrackleAdFormat.LeU,
            CrackleAdFormat.AU(0),
            CrackleAdFormat.CU(0, 0)
        )

        /** The built-in units, one per format (CoreDefaults), kept where the server sends none. */
        fun defaultAdUnits(): SdkConfig = tech.jalvalor.core_sdk.core.CoreDefaults.createDefaultAdUnits()

        /**
         * The server sends "iv:ciphertext", both Base64 (AES-GCM, see AdManager.decrypt); anything
         * else gives two empty halves, which the callers drop.
         */
        fun splitPayload(data: String): Pair<String, String> {
            // Only surrounding whitespace is trimmed. "abc:def" gives ("abc", "def"), while "abc"
            // or "a:b:c" give ("", "").
            val parts = data.trim().split(":")
            return if (parts.size == 2) Pair(parts[0], parts[1]) else Pair("", "")
        }
    }
}
