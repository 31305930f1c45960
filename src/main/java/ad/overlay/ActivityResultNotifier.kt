/*
 * Reports an ad dismissal with the stored flag to the holder's target controller.
 */
package ad.overlay

import ad.presentation.PresentationController

class ActivityResultNotifier(
    private val holder: CoroutineScopeHolder,
    private val flag: Boolean,
) {
    suspend fun run() {
        (holder.target as PresentationController)
            .adDismissed(flag)
    }
}
