package app.ads4

/**
 * Does nothing when the presenter reference yields null.
 */
internal suspend fun NativeBridge.setVisibilityFlag(flag: Boolean) {
    presenterRef.get()?.onVisibilityChanged(isAppInForeground = flag)
}
