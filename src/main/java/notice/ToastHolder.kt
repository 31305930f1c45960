package notice

import android.widget.Toast

/** Holds the toast to show; RunnableDispatcher kind 6 shows it on the main thread once it is set. */
class ToastHolder {
    @JvmField
    var toast: Toast? = null
}
