/*
 * Forwards the stored enabled flag as the owner presentation's ad-dismissed result.
 */
package ad.overlay

class PresentationResultDispatcher(
    private val owner: RequiredInfoController,
    private val enabled: Boolean,
) {
    suspend fun run() {
        val presentation = owner.presentation
        presentation.adDismissed(enabled)
    }
}
