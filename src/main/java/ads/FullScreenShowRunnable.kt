/*
 * Shows a loaded full-screen ad on the given activity when run: mode 0 treats ad as an app-open
 * ad, and any other mode treats it as an interstitial. Before showing, it installs a callback
 * tagged 2 or 3 that forwards events to the listener and the show callback.
 */
package ads

import android.app.Activity
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.appopen.AppOpenAd
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class FullScreenShowRunnable(
    private val ad: Any,
    private val activity: Activity,
    private val adListener: CrackleAdListener,
    private val showCallback: () -> Unit,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                // The cast throws ClassCastException if ad does not match the mode.
                val appOpen = ad as AppOpenAd
                appOpen.fullScreenContentCallback = FullScreenAdapterCallback(adListener, showCallback, 2)
                appOpen.show(activity)
            }
            else -> {
                val interstitial = ad as AdManagerInterstitialAd
                interstitial.fullScreenContentCallback = FullScreenAdapterCallback(adListener, showCallback, 3)
                interstitial.show(activity)
            }
        }
    }
}
