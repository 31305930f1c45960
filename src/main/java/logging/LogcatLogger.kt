package logging

import android.util.Log
import app.download.LogLevel

/** Prints the SDK's log lines to logcat at the level they were written with. */
object LogcatLogger {
    private const val TAG = "Admon"

    @JvmStatic
    fun log(level: LogLevel, text: String) {
        when (level) {
            LogLevel.DEBUG -> Log.d(TAG, text)
            LogLevel.WARN -> Log.w(TAG, text)
            LogLevel.ERROR -> Log.e(TAG, text)
        }
    }
}
