/*
 * Forwards BidMachine rewarded callbacks to adapter.rewardedListener, tagging load events with the
 * placement id given at construction. A successful load stores the ad and a creative-id Bundle on
 * the shared adapter for the impression callback to read. Rewards are tracked through
 * adapter.adRequested: onAdRewarded sets it, and onAdClosed reports an earned reward only when it
 * is set. For that reason the reward callback must arrive before the close for the user to be
 * credited.
 */
package mediation.adapters

import android.os.Bundle
import errors.ErrorReporter
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.utils.BMError

internal class BidMachineRewardedListener(private val adapter: BidMachineAdapter, private val placementId: String) :
    RewardedListener {
    override fun onAdLoaded(rewardedAd: RewardedAd) {
        try {
            // Called before adapter.loadTime is read below, so any timing it records is already in
            // place for the loaded event.
            adapter.recordRequestTime()
            adapter.rewardedAd = rewardedAd
            val auctionResult = rewardedAd.auctionResult
            val creativeId = auctionResult?.creativeId
            // A creative id that is null, empty or the literal text "null" is dropped, and
            // creativeExtras keeps its earlier value.
            if (!creativeId.isNullOrEmpty() && "null" != creativeId) {
                val extras = Bundle(1)
                extras.putString("creative_id", creativeId)
                adapter.creativeExtras = extras
            }
            if (adapter.rewardedListener != null) {
                adapter.rewardedListener?.onRewardedLoaded(
                    adapter.adType,
                    adapter.loadTime,
                    placementId
                )
            }
        } catch (e: Exception) {
            // Exceptions are reported and swallowed instead of reaching the SDK callback.
            ErrorReporter.report(e)
        }
    }

    override fun onAdLoadFailed(rewardedAd: RewardedAd, bmError: BMError) {
        if (adapter.rewardedListener != null) {
            adapter.rewardedListener?.onRewardedLoadFailed(
                adapter.loadTime,
                placementId,
                adapter.describeError(bmError),
                adapter.adType
            )
        }
    }

    override fun onAdImpression(rewardedAd: RewardedAd) {
        var listenerExtras: Map<String, String>? = null
        val bundleExtras = adapter.creativeExtras
        if (bundleExtras != null) {
            // Bundle values map to strings, with null becoming "". When no creative id was stored,
            // the listener gets null instead of a map.
            listenerExtras = bundleExtras.keySet().associateWith { bundleExtras.getString(it) ?: "" }
        }
        adapter.rewardedListener?.onRewardedDisplayed(listenerExtras)
    }

    override fun onAdExpired(rewardedAd: RewardedAd) {}

    override fun onAdShowFailed(rewardedAd: RewardedAd, bmError: BMError) {
        adapter.rewardedListener?.onRewardedDisplayFailed(bmError.code)
    }

    override fun onAdClicked(rewardedAd: RewardedAd) {
        adapter.rewardedListener?.onRewardedClicked()
    }

    override fun onAdClosed(rewardedAd: RewardedAd, isExpired: Boolean) {
        // If onAdRewarded fired earlier, earned is sent before hidden. A close without a reward
        // sends only hidden.
        if (adapter.adRequested) {
            adapter.rewardedListener?.onRewardedEarned()
        }
        adapter.rewardedListener?.onRewardedHidden()
    }

    override fun onAdRewarded(rewardedAd: RewardedAd) {
        // This flag is what later lets onAdClosed report the reward.
        adapter.adRequested = true
    }
}
