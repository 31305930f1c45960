package app.feature

import ads.rewarded.BucketConfig
import android.content.SharedPreferences
import app.download.Logger2
import app.remoteconfig.StackTraceFormatter as RemoteConfig
import app.ui.state.StateRecord

/**
 * The admon store of primitive settings (the "admon" SharedPreferences, read back as nulls when a
 * key is absent) and, for a feature, its switch and its runtime under [delegate].
 */
class FeatureConfigHolder {

    /** The SharedPreferences for a settings store; the feature's runtime for a feature holder. */
    @JvmField
    var delegate: Any? = null

    @JvmField
    var enabled: Boolean = false

    var isEnabled: Boolean
        get() = enabled
        set(value) {
            enabled = value
        }

    val isLoaded: Boolean
        get() = enabled

    val preferences: Any?
        get() = delegate

    /** The feature's runtime. */
    val config: Any?
        get() = delegate

    /** The feature's runtime, as the MAX start-up reads it. */
    val value: Any?
        get() = delegate

    constructor(preferences: SharedPreferences) {
        delegate = preferences
    }

    /**
     * A feature holder; the kind names the feature, which is off until its config turns it on.
     * Rewarded caching (6) starts with an empty runtime that its controller fills; interstitial
     * caching (4) with empty settings that [loadInterstitialRuntimes] fills.
     */
    constructor(kind: Int) {
        if (kind == 6) delegate = BucketConfig()
        if (kind == 4) delegate = StateRecord()
    }

    /**
     * Interstitial caching: reads the runtime sets ("#"-joined, fields ":"-separated) laid out as
     * the rewarded ones, plus the destroy switch, its maxX/minX and the preload multipliers, and
     * turns the feature on when a set for [variant] loaded completely. The payer min diffs are kept
     * in rows (payer) and columns (non-payer).
     */
    fun loadInterstitialRuntimes(variant: Int) {
        Logger2.debug("MultiMediation:", "interstitialCaching: loading runtimes")
        val settings = delegate as StateRecord
        val runtimeString = RemoteConfig.getString("admon_multi_inter_set1") + "#" +
            RemoteConfig.getString("admon_multi_inter_set2") + "#" + RemoteConfig.getString("admon_multi_inter_set3")
        val loaded = try {
            runtimeString.split("#").map { it.split(":") }
                .firstOrNull { it.size >= 14 && it[0].split("_").contains(variant.toString()) }?.let { v ->
                    if (v[1].isNotEmpty()) {
                        val minDiffs = v[1].split("_")
                        settings.rows = minDiffs[0].toInt()
                        settings.columns = minDiffs[1].toInt()
                    }
                    if (v[2].isNotEmpty()) settings.cells = ArrayList(v[2].split("_"))
                    if (v[3].isNotEmpty()) settings.depth = v[3].toInt()
                    if (v[4].isNotEmpty()) settings.labels = ArrayList(v[4].split("_").map { it.toInt() })
                    if (v[5].isNotEmpty()) settings.marks = ArrayList(v[5].split("@"))
                    if (v[6].isNotEmpty()) settings.notes = ArrayList(v[6].split("_").map { it.toDouble() })
                    if (v[7].isNotEmpty()) settings.ratio = v[7].toDouble()
                    if (v[8].isNotEmpty()) settings.tokens = ArrayList(v[8].split("_"))
                    if (v[9].isNotEmpty()) settings.visible = v[9] == "0"
                    if (v[10].isNotEmpty()) settings.enabled = v[10] == "1"
                    if (v[11].isNotEmpty()) settings.maxX = v[11].toDouble()
                    if (v[12].isNotEmpty()) settings.minX = v[12].toDouble()
                    if (v[13].isNotEmpty()) settings.hints = ArrayList(v[13].split("_").map { it.toDouble() })
                    settings.labels.size == settings.marks.size && settings.marks.size == settings.tokens.size &&
                        settings.marks.size == settings.notes.size
                } ?: false
        } catch (e: Exception) {
            Logger2.errorWithException("MultiMediation:", "interstitialCaching: loadRuntimes: error parsing runtimes, turning feature off", e)
            false
        }
        if (loaded) enabled = true
        Logger2.debug("MultiMediation:", "interstitialCaching: loadRuntimes: success: $loaded")
    }

    /**
     * The loaded-count bucket of the caching runtime for [loadedCount]: the last bucket whose
     * threshold is at or below it (thresholds ascend), -1 when none.
     */
    fun findBucketIndex(loadedCount: Int): Int {
        val thresholds = (delegate as? StateRecord)?.labels ?: (delegate as BucketConfig).adLoadedBucket
        var index = -1
        for (i in thresholds.indices) {
            if ((thresholds[i] as Number).toInt() > loadedCount) break
            index = i
        }
        return index
    }

    private val prefs: SharedPreferences
        get() = delegate as SharedPreferences

    fun getBoolean(key: String): Boolean? = getBoolean2(key)

    fun getString(key: String): String? = getString2(key)

    fun getInt2(key: String): Int? = if (prefs.contains(key)) prefs.getInt(key, 0) else null

    fun getLong2(key: String): Long? = if (prefs.contains(key)) prefs.getLong(key, 0L) else null

    fun getString2(key: String): String? = prefs.getString(key, null)

    fun getFloat2(key: String): Float? = if (prefs.contains(key)) prefs.getFloat(key, 0f) else null

    /** Doubles are kept as their bits in a long. */
    fun getDouble2(key: String): Double? = getLong2(key)?.let { Double.fromBits(it) }

    fun getBoolean2(key: String): Boolean? = if (prefs.contains(key)) prefs.getBoolean(key, false) else null

    fun putLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).apply()
    }

    fun putString2(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

    /** Records that ImpressionLevelData has its multiplier column, so the migration runs once. */
    fun markMigrationColumnAdded() {
        prefs.edit().putBoolean("migration_column_addition", true).apply()
    }

    companion object {
        /** Whether a feature config update is waiting to be applied. */
        @Volatile
        @JvmStatic
        var pendingUpdate: Boolean = false

        @JvmStatic
        fun resetPendingUpdate() {
            pendingUpdate = false
        }
    }
}
