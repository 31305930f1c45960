package app.events2

import app.mediation3.ThrowableGuard
import com.facebook.appevents.e_2
import com.facebook.internal.C_2
import com.facebook.internal.L_2
import com.facebook.r_2
import org.json.JSONObject

object DeprecatedEventFilter {
    var enabled = false
    val deprecatedEventNames = HashSet<String>()

    val deprecatedParams = ArrayList<DeprecatedEventEntry>()

    @JvmStatic
    fun removeDeprecatedEvents(events: ArrayList<e_2>) {
        if (ThrowableGuard.isDisabled(DeprecatedEventFilter::class.java)) return
        try {
            // Until a load sets enabled, events pass through unchanged.
            if (!enabled) return
            val iterator = events.iterator()
            while (iterator.hasNext()) {
                // Removing through the iterator keeps the list consistent while scanning. Events
                // are matched on their e field.
                if (deprecatedEventNames.contains(iterator.next().e)) {
                    iterator.remove()
                }
            }
        } catch (t: Throwable) {
            ThrowableGuard.handleThrowable(DeprecatedEventFilter::class.java, t)
        }
    }

    @Synchronized
    fun loadDeprecatedEvents() {
        if (ThrowableGuard.isDisabled(this)) return

        try {
            val currentSettings =
                C_2.f(
                    r_2.b(),
                    false
                )
                    ?: return
            val deprecatedEventsString = currentSettings.m
            if (deprecatedEventsString == null || deprecatedEventsString.isEmpty()) {
                return
            }
            val response = JSONObject(deprecatedEventsString)
            // Only the params list is rebuilt on each load; names added by earlier loads stay in
            // deprecatedEventNames.
            deprecatedParams.clear()
            val it = response.keys()
            while (it.hasNext()) {
                val eventName = it.next()
                val config = response.getJSONObject(eventName)
                config ?: continue
                // A flagged event goes to the name set only. Any other event gets an entry, with
                // an empty params list when deprecated_param is absent.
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
                        entry.params = L_2.g(array)
                    }
                    deprecatedParams.add(entry)
                }
            }
        } catch (e: Exception) {
        } catch (t: Throwable) {
            ThrowableGuard.handleThrowable(this, t)
        }
    }
}
