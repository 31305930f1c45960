/*
 * Attaches a show listener to a loaded Mintegral splash handler, shows the ad inside the
 * activity's content view and forwards its events to the Crackle listener. A show failure and a
 * dismissal both clear LoadState.appOpenActive; a dismissal also runs onDismissed.
 */
package ads

import android.app.Activity
import android.view.ViewGroup
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashShowListener
import com.mbridge.msdk.out.MBridgeIds
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener

/**
 * Shows a loaded Mintegral splash (app-open) ad in the activity's content view. A wrong ad type or
 * a throw clears appOpenActive and reports error -1, like the other full-screen shows.
 */
class SplashShowCoroutine(
    private val ad: Any,
    private val activity: Activity,
    private val listener: CrackleAdListener,
    private val ssp: MBridgeSsp,
    private val onDismissed: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A non-splash ad, or a throw while setting the listener or showing, falls through to
            // the -1 error below.
            if (ad is MBSplashHandler) {
                ad.setSplashShowListener(object : MBSplashShowListener {
                    override fun onShowSuccessed(ids: MBridgeIds?) = listener.onAdDisplayed()
                    override fun onShowFailed(ids: MBridgeIds?, message: String?) {
                        // The flag is cleared before the failure is reported, so the listener
                        // already sees it cleared.
                        LoadState.appOpenActive.set(false)
                        listener.onAdFailedToShow(AdsError(0, message ?: ""))
                    }
                    override fun onAdClicked(ids: MBridgeIds?) = listener.onAdClicked()
                    override fun onDismiss(ids: MBridgeIds?, type: Int) {
                        LoadState.appOpenActive.set(false)
                        // onDismissed runs before listener.onAdDismissed, so whatever it resets is
                        // done by the time the listener reacts.
                        onDismissed.invoke()
                        listener.onAdDismissed()
                    }
                    override fun onAdTick(ids: MBridgeIds?, millisUntilFinished: Long) {}
                    override fun onZoomOutPlayStart(ids: MBridgeIds?) {}
                    override fun onZoomOutPlayFinish(ids: MBridgeIds?) {}
                })
                ad.show(activity.findViewById<ViewGroup>(android.R.id.content))
                // Returning skips the fallback failure; later outcomes arrive only through the
                // show listener.
                return
            }
        } catch (ignored: Throwable) {
        }
        LoadState.appOpenActive.set(false)
        listener.onAdFailedToShow(AdsError(-1, "Internal Error"))
    }
}
