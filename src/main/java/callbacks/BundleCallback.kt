package callbacks

import android.os.Bundle

/** Receives an analytics event's parameters. */
interface BundleCallback {
    fun logEvent(args: Bundle?)
}
