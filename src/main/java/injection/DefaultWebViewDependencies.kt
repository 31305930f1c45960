package injection

import app.js.JsEngine
import kotlinx.coroutines.CoroutineScope

/** What the offer SDK's web views are built with, as the running SDK's [SdkComponent] gives it. */
interface WebViewDependencies

/** The script engine the web views' controllers call and the scope they run on. */
class DefaultWebViewDependencies(val jsEngine: JsEngine, val scope: CoroutineScope) : WebViewDependencies

/** The running offer SDK's parts, as its web views look them up. */
interface SdkComponent {
    fun webViewDependencies(): WebViewDependencies
}
