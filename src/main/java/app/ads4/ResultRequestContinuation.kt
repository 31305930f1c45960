/*
 * Calls requestResult in the scope of the held controller; no-op when none is held.
 */
package app.ads4

import ad.overlay.BaseViewController

internal suspend fun NativeBridge.requestResult() {
    (presenterRef.get() as BaseViewController?)?.apply {
        requestResult()
    }
}
