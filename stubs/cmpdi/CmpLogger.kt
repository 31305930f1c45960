// Plain stand-in for the consent platform SDK's logger (not served by a registry), written from the app's callers.
package cmpdi

import android.util.Log

class CmpLogger {
    fun error(message: String, throwable: Throwable?) {
        Log.e("CMP", message, throwable)
    }

    fun warning(message: String, throwable: Throwable?) {
        Log.w("CMP", message, throwable)
    }

    fun info(message: String, throwable: Throwable?) {
        Log.i("CMP", message, throwable)
    }
}
