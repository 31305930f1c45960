/*
 * An interstitial built from ad markup the caller passes in, instead of from a bid request, with
 * no readiness or expiry tracking. load hands the markup to loadRtbInterstitialDirect on an IO
 * coroutine. show checks the VAST data for media, then posts a TaskRunnable to the main looper.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import app.dispatch.TaskRunnable
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.loading.loadRtbInterstitialDirect
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialDirectAdListener
import tech.jalvalor.cracklertbsdk.vast.VastData
import tracking.VastEvents

class CrackleRtbInterstitialDirect @Keep constructor() {

    internal val handler = Handler(Looper.getMainLooper())

    internal var activityRef: WeakReference<Activity>? = null
    internal var listener: CrackleRtbInterstitialDirectAdListener? = null
    internal var vastAd: VastData? = null


    @Keep
    fun load(adm: String) {
        try {
            // load returns at once, and this catch only sees failures to launch, not exceptions
            // thrown inside loadRtbInterstitialDirect.
            CoroutineScope(Dispatchers.IO).launch { loadRtbInterstitialDirect(this@CrackleRtbInterstitialDirect, adm) }
        } catch (_: Throwable) {
            listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbInterstitialDirectAdListener) {
        try {
            this.listener = listener
        } catch (_: Throwable) {
        }
    }

    @Keep
    fun show(activity: Activity) {
        try {
            // This is also true while vastAd is still null, e.g. show called before loading
            // finishes, which is reported as error 401 through onAdLoadFailed.
            if (vastAd?.linear == null || vastAd?.linear?.mediaFiles?.isEmpty() == true) {
                listener?.onAdLoadFailed(AdError(401, "No media file"))
                vastAd?.errorUrls?.let { it1 ->
                    VastEvents.trackError(401, it1)
                }
                return
            }

            activityRef = WeakReference(activity)
            handler.post(TaskRunnable(5, activity, this))
        } catch (_: Throwable) {
            listener?.onAdFailedToDisplay()
        }
    }

}
