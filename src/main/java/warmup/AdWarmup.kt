package warmup

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import sdk.AdSdk

/**
 * The ad WebView warm-up, one of the SDK's start-up tasks: creating one WebView on the main thread
 * loads the system WebView provider, so the first ad renders sooner. Nothing runs before the host
 * set the SDK's context. kind is the bridge's task number (16).
 */
class AdWarmup(val kind: Int) {

    fun run() {
        val context = AdSdk.getInstance().context ?: return
        Handler(Looper.getMainLooper()).post {
            WebView(context.applicationContext).destroy()
        }
    }
}
