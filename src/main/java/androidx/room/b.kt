@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package androidx.room

import android.os.RemoteException
import android.util.Log

/** Registers or removes the multi-instance invalidation observer, selected by [b]. */
class b(
    @JvmField val c: MultiInstanceInvalidationClient,
    @JvmField val b: Int
) : Runnable {

    override fun run() {
        when (b) {
            0 -> {
                try {
                    // A null service means no registration and no exception.
                    c.service?.let { service ->
                        c.clientId = service.registerCallback(c.callback, c.name)
                        c.invalidationTracker.addObserver(c.observer)
                    }
                } catch (e: RemoteException) {
                    // On failure clientId keeps its earlier value and addObserver is not called.
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e)
                }
            }
            else -> {
                c.invalidationTracker.removeObserver(c.observer)
            }
        }
    }
}
