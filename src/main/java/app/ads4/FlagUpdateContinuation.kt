/*
 * Passes the flag to the held controller's full-screen update; no-op without one.
 */
package app.ads4

import ad.overlay.BaseViewController

internal suspend fun NativeBridge.setFullScreenFlag(flag: Boolean) {
    (presenterRef.get() as BaseViewController?)?.updateFullScreen(fullscreen = flag)
}
