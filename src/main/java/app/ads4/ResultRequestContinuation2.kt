package app.ads4

/**
 * Calls onResume on the caller's dispatcher; no-op without a presenter.
 */
internal suspend fun NativeBridge.resumeController() {
    presenterRef.get()?.apply {
        onResume()
    }
}
