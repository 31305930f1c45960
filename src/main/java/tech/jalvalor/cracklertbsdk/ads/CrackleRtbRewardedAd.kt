/*
 * A rewarded ad fed by a bid request, following the interstitial flow. load reuses a still-valid
 * held bid or sends a RewardedImpression handled by a RewardedAdEventHandler bound to this ad.
 * show posts a TaskRunnable to the main looper, or it drops the ad and reports a display failure.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import command.CommandCompleteListener
import app.dispatch.TaskRunnable
import java.lang.ref.WeakReference
import ads.loading.RewardedAdEventHandler
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.RewardedImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.data.AdDataRewarded
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbRewardedAdListener
import tech.jalvalor.cracklertbsdk.vast.VastData

/**
 * Tracks the loaded bid and readiness. A held ad counts as usable while the seconds elapsed since
 * loadedAtSeconds stay below the bid's expiryTime, or below 10800 when no bid is held.
 */
class CrackleRtbRewardedAd @Keep constructor(
    internal val adUnitId: String
) {

    internal val handler = Handler(Looper.getMainLooper())

    internal var activityRef: WeakReference<Activity>? = null
    internal var ready = false
    internal var listener: CrackleRtbRewardedAdListener? = null
    internal var bidResponse: BidResponse? = null
    internal var vastAd: VastData? = null
    internal var loadedAtSeconds: Long = 0L
    // The VAST load stores its time as loadedAt.
    internal var loadedAt by ::loadedAtSeconds


    @Keep
    fun isReady(): Boolean {
        return ready
    }

    @Keep
    fun load(floorPrice: Double) {
        try {
            if (ready) {
                // This is true while the ad is still usable. For example, loaded at 2000 s, now
                // 9000 s, no bid held gives 7000 < 10800, so cpm 0.0 and currency USD are reported
                // and no request is made.
                val expired =
                    ((System.currentTimeMillis() / 1000) - loadedAtSeconds) < (bidResponse?.expiryTime
                        ?: 10800)
                if (expired) {
                    listener?.onAdLoadSucceeded(
                        AdDataRewarded(
                            cpm = bidResponse?.price ?: 0.0,
                            cur = bidResponse?.cur ?: "USD"
                        )
                    )
                    return
                }
            }
            // The init check comes after the reuse branch, so a held valid ad is still reported
            // even when the SDK is not initialized.
            if (!CrackleRtbSdk.isInitialized()) {
                listener?.onAdLoadFailed(AdError(-1, "SDK is not initialized"))
                return
            }
            // The floor price and the fixed USD currency go into the impression, and the id is the
            // shared counter, post-incremented.
            val commandHandler = CommandCompleteListener(
                RewardedImpression(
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
            // The callback is set before execute so results reach the RewardedAdEventHandler for
            // this ad.
            commandHandler.callback = RewardedAdEventHandler(this)
            commandHandler.execute()
        } catch (_: Throwable) {
            // A throw inside load is reported as code 900 when a listener is set.
            listener?.onAdLoadFailed(AdError(900, "Undefined Error"))
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbRewardedAdListener) {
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
                // The Activity is held weakly so a pending show does not keep it alive.
                activityRef = WeakReference(activity)
                handler.post(TaskRunnable(6, activity, this))
            } else {
                // Resetting forces the next load to request a new bid instead of reusing this one.
                ready = false
                loadedAtSeconds = 0L
                this.listener?.onAdFailedToDisplay()
            }
        } catch (_: Throwable) {
            this.listener?.onAdFailedToDisplay()
        }
    }

}
