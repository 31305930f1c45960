/*
 * Filters app events against deprecation rules parsed from the fetched app settings' restrictive
 * data setting, which is a JSON object keyed by event name. loadDeprecatedEvents must succeed
 * first, because it is the only place that sets enabled. Both methods do nothing while
 * CrashShieldHandler reports this object as crashing.
 */
package app.events2

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEvent
import com.facebook.internal.FetchedAppSettingsManager
import com.facebook.internal.Utility
import org.json.JSONObject

object DeprecatedEventFilter {
    /**
     * Stays false until one full parse completes, so until then removal does nothing.
     */
    var enabled = false
    val deprecatedEventNames = HashSet<String>()

    val deprecatedParams = ArrayList<DeprecatedEventEntry>()

    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<AppEvent>) {
        if (CrashShieldHandler.isObjectCrashing(DeprecatedEventFilter::class.java)) return
        try {
            if (!enabled) return
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                // Matching uses the event name only. The per-event parameter entries are not
                // consulted here.
                if (deprecatedEventNames.contains(iterator.next().name)) {
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, DeprecatedEventFilter::class.java)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashShieldHandler.isObjectCrashing(this)) return

        try {
            val currentSettings =
                FetchedAppSettingsManager.queryAppSettings(
                    FacebookSdk.getApplicationId(),
                    false
                )
                    ?: return
            val deprecatedEventsString = currentSettings.restrictiveDataSetting
            // Missing settings or an empty setting leaves the sets and enabled exactly as they
            // were.
            if (deprecatedEventsString == null || deprecatedEventsString.isEmpty()) {
                return
            }
            // Malformed JSON throws here, before anything is cleared, and lands in the empty
            // Exception handler, so the previous state is kept.
            val response = JSONObject(deprecatedEventsString)
            // Only the parameter entries are cleared. Names added by earlier loads stay in
            // deprecatedEventNames.
            deprecatedParams.clear()
            val it = response.keys()
            while (it.hasNext()) {
                val eventName = it.next()
                val config = response.getJSONObject(eventName)
                config ?: continue
                // An event flagged as deprecated goes into the name set. Any other key becomes an
                // entry whose params stay an empty list when deprecated_param is absent.
                if (config.optBoolean("is_deprecated_event")) {
                    deprecatedEventNames.add(eventName)
                } else {
                    val array = config.optJSONArray("deprecated_param")
                    val deprecatedParamsList =
                        ArrayList<String>()
                    val entry = DeprecatedEventEntry()
                    entry.eventName = eventName
                    entry.params = deprecatedParamsList
                    if (array != null) {
                        entry.params = Utility.convertJSONArrayToList(array)
                    }
                    deprecatedParams.add(entry)
                }
            }
            enabled = true
        } catch (e: Exception) {
        } catch (t: Throwable) {
            CrashShieldHandler.handleThrowable(t, this)
        }
    }
}
