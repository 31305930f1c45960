// Stand-in for the private state of Crashlytics' SettingsController that its settings-fetch continuation reads.
package E9

import android.content.Context
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.Logger
import com.google.firebase.crashlytics.internal.settings.Settings
import com.google.firebase.crashlytics.internal.settings.SettingsJsonParser
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.atomic.AtomicReference
import org.json.JSONObject

class b(
    @JvmField val c: Context,
    @JvmField val d: Ad.E_2,
    @JvmField val e: SettingsJsonParser,
    /** Fetches the settings JSON from the network; null when the request fails. */
    @JvmField val f: Callable<JSONObject?>,
    /** The settings cache file. */
    @JvmField val g: File
) {
    @JvmField val j = AtomicReference<Settings?>()
    @JvmField val k = AtomicReference(TaskCompletionSource<Settings>())

    companion object {
        @JvmStatic
        fun d(message: String, json: JSONObject) {
            Logger.getLogger().d(message + json)
        }
    }
}
