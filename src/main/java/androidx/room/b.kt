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
                    c.g?.let { service ->
                        c.e = service.T(c.h, c.a)
                        c.b.a(c.f)
                    }
                } catch (e: RemoteException) {
                    // On failure e keeps its earlier value and c.b.a is not called.
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", e)
                }
            }
            else -> {
                c.b.c(c.f)
            }
        }
    }
}
