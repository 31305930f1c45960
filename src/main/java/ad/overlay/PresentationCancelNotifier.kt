/*
 * Runs a JavaScript call in the presentation's engine reporting that the required-info
 * presentation was cancelled.
 */
package ad.overlay

class PresentationCancelNotifier(
    private val owner: RequiredInfoController,
) {
    suspend fun run() {
        val presentation = owner.presentation
        presentation.jsEngine.evaluate("HYPRPresentationController.requiredInfoPresentationCancelled();")
    }
}
