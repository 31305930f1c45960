// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package J6

import android.util.Log

/** The SDK's logger: c logs a warning with its cause, if any. */
class a_2 {
    fun c(message: String, cause: Throwable?) {
        Log.w("Usercentrics", message, cause)
    }
}
