package app.timer

import app.bridge2.IgniteConnectionCallback
import com.moloco.sdk.internal.publisher.G_2

/**
 * Work a timer posts to the UI thread, chosen by kind. Kind 4 (ActivityDelayTimer, 2 s after
 * MainActivity starts) connects the app-install service again when it was set up but is not
 * connected, as after an update it installed, reusing the one connection callback.
 */
class TimerRunnable(val owner: Any?, val kind: Int) : Runnable {
    override fun run() {
        if (kind == 4) {
            val service = G_2.a ?: return
            if (!service.isConnected()) {
                if (G_2.b_3 == null) {
                    G_2.b_3 = IgniteConnectionCallback()
                }
                service.connect(G_2.b_3!!)
            }
        }
    }
}
