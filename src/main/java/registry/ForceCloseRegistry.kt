package registry

import app.forceclose2.g_2

/** Where the force close's UI state is reached from: made on first use. */
object ForceCloseRegistry {
    @JvmField
    val lazyInstance: Lazy<g_2> = lazy { g_2 }
}
