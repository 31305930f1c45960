package ignitelog

import android.util.Log

/** The ignite client's log: a format and its arguments, written under the "[Ignite]" tag. */
object IgniteLog {
    @JvmStatic
    fun log(format: String, vararg args: Any?) {
        Log.d("[Ignite]", String.format(format, *args))
    }
}
