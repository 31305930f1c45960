/*
 * Calls onResume on the held controller, staying on the caller's dispatcher; no-op without one.
 */
package app.ads4

import ad.overlay.BaseViewController

internal suspend fun NativeBridge.resumeController() {
    (presenterRef.get() as BaseViewController?)?.apply {
        onResume()
    }
}
