// Stands in for Crashlytics' package-private settings JSON transform (renamed z3.c_2), with the member the app's code overrides.
package z3

import com.google.firebase.crashlytics.internal.common.CurrentTimeProvider
import com.google.firebase.crashlytics.internal.settings.Settings
import org.json.JSONObject

interface c_2 {
    fun e(h: CurrentTimeProvider, jSONObject: JSONObject?): Settings
}
