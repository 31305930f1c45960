// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package secondlayer

import android.content.Context
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType

/** The second layer's header: what it shows, its languages, and where its link clicks go. */
interface LayerViewModel {
    val headerSettings: HeaderSettings
    val logo: Lazy<Any?>
    val layerSettings: LayerSettings
    val languages: Lazy<List<*>?>
    val parentViewModel: ParentViewModel

    /** The layer's session and the channel its response goes back on. */
    val controller: LayerController

    fun onPredefinedUIHtmlLinkClick(type: PredefinedUIHtmlLinkType)
}

class LayerController(val session: LayerSession, val responseChannel: ResponseChannel)

/** The consent state the layer was opened with (app.state.ConsentState) and its controller id. */
class LayerSession(val state: Any?, val controllerId: Any?)

/** Hands the layer's response to the one who opened the layer. */
class ResponseChannel(private val receiver: (Any?) -> Unit) {
    fun offer(response: Any?): Boolean {
        receiver(response)
        return true
    }
}

/** The header's layout (its ordinal picks one of three), current language, description and title. */
interface HeaderSettings {
    fun layoutType(): Enum<*>
    fun getLanguage(): LanguageSelection?
    fun getContentDescription(): String
    fun getTitle(): String
}

/** The selected language; its code holds the ISO code. */
class LanguageSelection(val code: LanguageCode)

class LanguageCode(val code: String)

class LayerSettings(val labels: LayerLabels)

class LayerLabels(val ariaLabels: Any?)

/** The layer's owner: its context and theme, button and link clicks, and the callbacks the layer was opened with. */
interface ParentViewModel {
    val context: Context
    /** The layer's theme data (theme.UCThemeData), handed on to the views the layer opens. */
    val theme: Any?
    val callbacks: LayerCallbacks

    fun onLinkClicked(type: Any?)

    /** Shows the layer again once its language has changed. */
    fun onLanguageChanged()
}

/** changeLanguage takes the language code, a success and a failure callback. */
class LayerCallbacks(val changeLanguage: Any?)
