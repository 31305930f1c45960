package ad.presentation

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import app.js.JsEngine
import org.json.JSONArray
import org.json.JSONObject

/**
 * The native end of one web view's view model, which lives in the SDK's scripts under
 * [viewModelIdentifier]: each call becomes a script call of the global ViewModelController with the
 * identifier, the function's name and its arguments as JSON; [removeFunction] names the script
 * function that drops the view model.
 */
class ViewModelController(
    val jsEngine: JsEngine,
    var viewModelIdentifier: String,
    private val removeFunction: String
) {
    /** The module's controller, before any view model is bound: the identifier is set on binding. */
    constructor(jsEngine: JsEngine, @Suppress("UNUSED_PARAMETER") scope: kotlinx.coroutines.CoroutineScope) :
        this(jsEngine, "", "ViewModelController.removeViewModel")

    /** Calls the view model's script function [name]; answers what the script returns. */
    fun callFunction(name: String, arguments: Map<String, Any?>? = null): Any? {
        val args = if (arguments == null) "null" else JSONObject(arguments).toString()
        return jsEngine.evaluate(
            "ViewModelController.callFunction(${JSONObject.quote(viewModelIdentifier)}, ${JSONObject.quote(name)}, $args);"
        )
    }

    /** Ties the native controller to this view model, after a (re)bind of the web view. */
    fun bindController(controller: Any) {
        jsEngine.addInterface("ViewModel_$viewModelIdentifier", controller)
        callFunction("bindNativeObject", mapOf("name" to "ViewModel_$viewModelIdentifier"))
    }

    /** Whether the page must stop playing when its web view is released. */
    fun isPlaybackBlocked(): Boolean = callFunction("isPlaybackBlocked") as? Boolean ?: false

    fun onScrollChanged(width: Number, height: Number) {
        callFunction("onScrollChanged", mapOf("width" to width, "height" to height))
    }

    fun reload() {
        callFunction("reload")
    }

    /** The scripts decide whether to show a chooser; true means they took the request. */
    fun onShowFileChooser(params: WebChromeClient.FileChooserParams): Boolean =
        callFunction(
            "onShowFileChooser",
            mapOf(
                "acceptTypes" to JSONArray(params.acceptTypes?.toList() ?: emptyList<String>()),
                "isCaptureEnabled" to params.isCaptureEnabled
            )
        ) as? Boolean ?: false

    /** The request waits under [id] for the scripts' answer. */
    fun onPermissionRequest(request: PermissionRequest, id: Int) {
        callFunction(
            "permissionRequest",
            mapOf("permissions" to JSONArray(request.resources.toList()), "permissionId" to id)
        )
    }

    fun onWindowOpenAttempt(url: String) {
        callFunction("windowOpenAttempt", mapOf("url" to url))
    }

    /** Drops the view model from the scripts. */
    fun remove() {
        jsEngine.evaluate("$removeFunction(${JSONObject.quote(viewModelIdentifier)});")
    }
}
