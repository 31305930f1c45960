package app.feature

import ads.rewarded.BucketConfig
import android.content.SharedPreferences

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

    constructor(preferences: SharedPreferences) {
        delegate = preferences
    }

    /**
     * A feature holder; the kind names the feature, which is off until its config turns it on.
     * Rewarded caching (6) starts with an empty runtime that its controller fills.
     */
    constructor(kind: Int) {
        if (kind == 6) delegate = BucketConfig()
    }

    /**
     * The loaded-count bucket of the caching runtime for [loadedCount]: the last bucket whose
     * threshold is at or below it (thresholds ascend), -1 when none.
     */
    fun findBucketIndex(loadedCount: Int): Int {
        val thresholds = (delegate as BucketConfig).adLoadedBucket
        var index = -1
        for (i in thresholds.indices) {
            if (thresholds[i] > loadedCount) break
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
