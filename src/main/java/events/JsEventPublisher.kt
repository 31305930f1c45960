package events

import ad.presentation.ViewModelController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Tells a view model in the SDK's scripts what happened natively: kind 0 the ad's events (MRAID
 * and offer calls from the page), kind 1 the page's own events. Calls go out on the main thread,
 * where the script runtime is used.
 */
class JsEventPublisher(
    private val viewModel: ViewModelController,
    private val scope: CoroutineScope,
    private val kind: Int
) {
    /** Whether the view model's script has set itself up and takes events. */
    fun isReady(): Boolean = viewModel.callFunction("isReady") as? Boolean ?: false

    /** The page started loading [url]. */
    fun onPageStarted(url: String) = sendEvent("onPageStarted", url)

    /** The page finished loading [url]. */
    fun onPageFinished(url: String) = sendEvent("onPageFinished", url)

    /**
     * The web view's history after a page change: whether it can go back and forward, the current
     * index and URL, the current page's host and title, and every URL in the history.
     */
    fun onHistoryChanged(
        canGoBack: Boolean,
        canGoForward: Boolean,
        currentIndex: Int,
        currentUrl: String?,
        host: String?,
        title: String?,
        urls: List<String>,
    ) {
        val history = org.json.JSONObject()
            .put("canNavigateBack", canGoBack)
            .put("canNavigateForward", canGoForward)
            .put("currentIndex", currentIndex)
            .put("currentUrl", currentUrl)
            .put("currentHost", host)
            .put("currentTitle", title)
            .put("history", org.json.JSONArray(urls))
        sendEvent("onHistoryChanged", history.toString())
    }

    fun sendEvent(name: String, value: String?) {
        scope.launch(Dispatchers.Main) {
            viewModel.callFunction(
                if (kind == 1) "onPageEvent" else "onEvent",
                mapOf("name" to name, "value" to value)
            )
        }
    }
}
