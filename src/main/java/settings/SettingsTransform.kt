/*
 * Builds the crash reporter's Settings from JSON, taking a default for each key that is missing. A
 * null JSON gives the defaults for every field. The expiry is the current time plus cache_duration
 * converted to milliseconds. The session and features sub-objects fall back field by field.
 */
package settings

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.settings.Settings
import org.json.JSONException
import org.json.JSONObject

/** Turns the crash reporter's settings JSON into Settings; one transform per settings version. */
interface SettingsTransform {
    @Throws(JSONException::class)
    fun parse(timeProvider: CurrentTimeProvider, json: JSONObject): Settings

    companion object {
        /** Settings expire cache_duration seconds (default one hour) after they are read. */
        @JvmStatic
        fun fromJson(timeProvider: CurrentTimeProvider, json: JSONObject?): Settings {
            // A null json gives version 3, and so does a missing key; optInt also falls back when
            // the value cannot be read as a number.
            val version = json?.optInt("settings_version", 3) ?: 3
            // Example: cache_duration 60 read at 1,000,000 ms expires at 1,060,000 ms; multiplying
            // by 1000L keeps the product in Long and avoids Int overflow.
            val cacheDuration = json?.optInt("cache_duration", 3600) ?: 3600
            // When a sub-object is absent, every field it would supply takes its default below.
            val session = json?.optJSONObject("session")
            val features = json?.optJSONObject("features")
            return Settings(
                timeProvider.currentTimeMillis + cacheDuration * 1000L,
                Settings.SessionData(
                    session?.optInt("max_custom_exception_events", 8) ?: 8,
                    session?.optInt("max_complete_sessions_count", 4) ?: 4
                ),
                Settings.FeatureFlagData(
                    features?.optBoolean("collect_reports", true) ?: true,
                    features?.optBoolean("collect_anrs", false) ?: false,
                    features?.optBoolean("collect_build_ids", false) ?: false
                ),
                version,
                cacheDuration,
                json?.optDouble("on_demand_upload_rate_per_minute", 10.0) ?: 10.0,
                json?.optDouble("on_demand_backoff_base", 1.2) ?: 1.2,
                json?.optInt("on_demand_backoff_step_duration_seconds", 60) ?: 60
            )
        }
    }
}
