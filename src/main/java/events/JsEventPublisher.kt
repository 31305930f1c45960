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
    fun sendEvent(name: String, value: String?) {
        scope.launch(Dispatchers.Main) {
            viewModel.callFunction(
                if (kind == 1) "onPageEvent" else "onEvent",
                mapOf("name" to name, "value" to value)
            )
        }
    }
}
