package app.controller

private var current: SdkRuntime? = null

/** The SDK runtime built last (a core upgrade or rollback builds a new one); null before any. */
var AdStateHolder.Instance.sdkCore: SdkRuntime?
    get() = current
    set(value) {
        current = value
    }
