package app.prefs

import android.content.Context
import app.js.JsEngine
import app.request.JsBridge
import kotlinx.coroutines.CoroutineScope

/** The offer SDK's settings side; settings checks report client errors to the scripts through [errorReporter]. */
class SdkPreferences(
    private val context: Context,
    jsEngine: JsEngine,
    scope: CoroutineScope
) : CoroutineScope by scope {
    val errorReporter = JsBridge(jsEngine)
}
