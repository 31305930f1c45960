package system

import java.lang.ref.WeakReference

/**
 * An image loader's view of the system: whether it is online, kept up to date by its network
 * observer while the loader is still referenced.
 */
class SystemCallbacks(@JvmField val imageLoader: WeakReference<Any>) {
    @Volatile
    @JvmField
    var isOnline = true

    @Volatile
    @JvmField
    var isShutdown = false

    /** The loader is gone: no further updates are taken. */
    fun shutdown() {
        isShutdown = true
    }
}
