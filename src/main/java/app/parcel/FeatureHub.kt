package app.parcel

import ad.presentation.ViewModelController
import android.content.Context
import app.channel.result.ResultSink
import app.consent8.BannerSettings
import app.consent8.UsercentricsConsentUserResponse
import app.js.JsEngine
import java.io.Serializable
import java.lang.ref.WeakReference

/**
 * One holder, several roles by constructor: the consent banner of the compliance plugin (the
 * context it shows in, held weakly, its style settings and the listener that hears the user's
 * answer to a layer); kind 7, a method call's response as MapMethodCall reads it (error code in
 * primary, value in secondary, message in tertiary, details in extra); and an ad session's view
 * model in the SDK's scripts, which the offer screens tell of their events.
 */
class FeatureHub : ResultSink {
    var contextRef: WeakReference<Context>? = null
    var bannerSettings: BannerSettings? = null
    var responseListener: ((UsercentricsConsentUserResponse?) -> Unit)? = null
    var kind = 0
    @JvmField var primary: Any? = null
    @JvmField var secondary: Any? = null
    @JvmField var tertiary: Any? = null
    @JvmField var extra: Any? = null
    private var viewModel: ViewModelController? = null

    constructor(context: Context, bannerSettings: BannerSettings?) {
        contextRef = WeakReference(context)
        this.bannerSettings = bannerSettings
    }

    constructor(kind: Int, @Suppress("UNUSED_PARAMETER") flag: Boolean) {
        this.kind = kind
    }

    /** The view model [viewModelId]; with no [removeFunction] it is dropped as the web views drop theirs. */
    constructor(jsEngine: JsEngine, viewModelId: String, removeFunction: String?) {
        viewModel = ViewModelController(jsEngine, viewModelId, removeFunction ?: "ViewModelController.removeViewModel")
    }

    override fun onSuccess(res: Serializable?) {
        secondary = res
    }

    override fun onError(message: String?, details: HashMap<*, *>?) {
        primary = "sqlite_error"
        tertiary = message
        extra = details
    }

    val identifier: String? get() = viewModel?.viewModelIdentifier

    fun dispatchEvent(name: String, arguments: Map<String, Any?>?) {
        viewModel?.callFunction(name, arguments)
    }

    fun getProperty(name: String): Any? = viewModel?.callFunction(name)

    fun submit(value: Any?) {
        dispatchEvent("submit", mapOf("value" to value))
    }

    fun destroy() {
        viewModel?.remove()
    }
}
