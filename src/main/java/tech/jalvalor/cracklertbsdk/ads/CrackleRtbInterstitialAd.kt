/*
 * A fullscreen interstitial fed by a bid request. load either reports the still-valid held ad
 * again or, once the SDK is initialized, sends an InterstitialImpression handled by an
 * InterstitialEventListener bound to this ad. show re-checks the same age rule and posts a
 * TaskRunnable to the main looper, or it clears the ready state and reports a display failure.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import command.CommandCompleteListener
import app.dispatch.TaskRunnable
import java.lang.ref.WeakReference
import ads.loading.InterstitialEventListener
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.InterstitialImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdDataInterstitial
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbInterstitialAdListener
import tech.jalvalor.cracklertbsdk.vast.VastData

class CrackleRtbInterstitialAd @Keep constructor(
    internal val adUnitId: String
) {

    internal val handler = Handler(Looper.getMainLooper())

    internal var activityRef: WeakReference<Activity>? = null
    internal var ready = false
    internal var listener: CrackleRtbInterstitialAdListener? = null
    internal var bidResponse: BidResponse? = null
    internal var vastAd: VastData? = null
    /**
     * Holds seconds since the epoch when the held ad was loaded, and is reset to 0 when show
     * rejects an ad.
     */
    internal var loadedAtSeconds: Long = 0L


    @Keep
    fun isReady(): Boolean {
        return ready
    }

    @Keep
    fun load(floorPrice: Double) {
        try {
            if (ready) {
                // This is true while the ad is still within its lifetime. For example, loaded at
                // 1000 s, now 1500 s, expiryTime 3600 gives 500 < 3600, so the held bid is
                // reported again and no request is sent. With no bid the limit is 10800 s, or
                // three hours.
                val expired =
                    ((System.currentTimeMillis() / 1000) - loadedAtSeconds) < (bidResponse?.expiryTime
                        ?: 10800)
                if (expired) {
                    listener?.onAdLoadSucceeded(
                        AdDataInterstitial(
                            cpm = bidResponse?.price ?: 0.0,
                            cur = bidResponse?.cur ?: "USD"
                        )
                    )
                    return
                }
            }
            if (!CrackleRtbSdk.isInitialized()) {
                listener?.onAdLoadFailed(AdError(-1, "SDK is not initialized"))
                return
            }
            // The request id comes from the counter shared with the other ad types,
            // post-incremented so each load gets a new one.
            val commandHandler = CommandCompleteListener(
                InterstitialImpression(
                    CommandCompleteListener.requestCounter++.toString(),
                    adUnitId,
                    floorPrice,
                    "USD",
                    1,
                    0,
                    0,
                    1
                )
            )
            commandHandler.callback = InterstitialEventListener(this)
            commandHandler.execute()
        } catch (_: Throwable) {
            // Throws inside load are reported here as code 900, when a listener is set.
            listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbInterstitialAdListener) {
        try {
            this.listener = listener
        } catch (_: Throwable) {
        }
    }

    @Keep
    fun show(activity: Activity) {
        try {
            if (ready && (((System.currentTimeMillis() / 1000) - loadedAtSeconds) < (bidResponse?.expiryTime
                    ?: 10800))
            ) {
                // The Activity is held weakly so this ad does not keep it alive.
                activityRef = WeakReference(activity)
                handler.post(TaskRunnable(4, activity, this))
            } else {
                // An expired or never-loaded ad is dropped, so the next load skips the reuse
                // branch and requests a fresh bid.
                ready = false
                loadedAtSeconds = 0L
                this.listener?.onAdFailedToDisplay()
            }
        } catch (_: Throwable) {
            this.listener?.onAdFailedToDisplay()
        }
    }

}
