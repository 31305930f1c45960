// Plain stand-in for the close-quietly helper of Coil's bundled utilities, which the library keeps internal; called members only.
package io

import java.io.Closeable

object Closeables {
    /** Closes [closeable], ignoring a failure to close; a RuntimeException still propagates. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (ignored: Exception) {
        }
    }
}
