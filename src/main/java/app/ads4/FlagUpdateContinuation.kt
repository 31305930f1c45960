package app.ads4

/**
 * Does nothing when the presenter reference yields null.
 */
internal suspend fun NativeBridge.setFullScreenFlag(flag: Boolean) {
    presenterRef.get()?.updateFullScreen(fullscreen = flag)
}
