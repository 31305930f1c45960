/*
 * Relays HyBid rewarded events to the adapter's rewardedListener, identifying loads by
 * adapter.adSlot and zoneId. The load paths return early without a listener and report exceptions
 * instead of throwing. Rewards use adapter.loaded as a shared flag: onReward sets it, and
 * onRewardedClosed reports earned only if it is set. That means onReward has to come before the
 * close.
 */
package mediation.adapters

import app.download.Logger2
import errors.ErrorReporter
import net.pubnative.lite.sdk.rewarded.HyBidRewardedAd

internal class HyBidRewardedListener(private val adapter: HyBidAdapter) :
    HyBidRewardedAd.Listener {

    override fun onRewardedLoaded() {
        try {
            // With no listener attached, the load is ignored and no load time is recorded.
            if (adapter.rewardedListener == null) {
                return
            }
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external: rewarded: verve: rewarded onRewardedLoaded via HyBid"
            )
            // Runs before adapter.bannerLoadTime is read for the loaded event.
            adapter.recordInterstitialLoadTime()
            adapter.rewardedListener?.onRewardedLoaded(
                adapter.adSlot,
                adapter.bannerLoadTime,
                adapter.zoneId
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onRewardedLoadFailed(error: Throwable) {
        try {
            if (adapter.rewardedListener == null) {
                return
            }
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external: rewarded: verve: rewarded onRewardedLoadFailed: " + error.message
            )
            // A Throwable without a message is reported as "Unknown error".
            val message = error.message
            adapter.rewardedListener?.onRewardedLoadFailed(
                adapter.bannerLoadTime,
                adapter.zoneId,
                message ?: "Unknown error",
                adapter.adSlot
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onRewardedOpened() {
        // Opening the ad counts as its display, and it is sent with null extras.
        adapter.rewardedListener?.onRewardedDisplayed(null as Map<String, String>?)
    }

    override fun onRewardedClosed() {
        // After an earlier onReward, earned is sent before hidden. A close without a reward sends
        // only hidden.
        if (adapter.loaded) {
            adapter.rewardedListener?.onRewardedEarned()
        }
        adapter.rewardedListener?.onRewardedHidden()
    }

    override fun onReward() {
        // This flag is what lets onRewardedClosed credit the reward.
        adapter.loaded = true
    }

    override fun onRewardedClick() {
        adapter.rewardedListener?.onRewardedClicked()
    }
}
