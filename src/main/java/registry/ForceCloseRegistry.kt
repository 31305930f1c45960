package registry

import app.forceclose2.ForceCloseUiState

/** Where the force close's UI state is reached from: made on first use. */
object ForceCloseRegistry {
    @JvmField
    val lazyInstance: Lazy<ForceCloseUiState> = lazy { ForceCloseUiState }
}
