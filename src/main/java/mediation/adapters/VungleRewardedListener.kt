/*
 * Relays Vungle rewarded-ad callbacks to the owning VungleAdapter's rewardedListener, logging each
 * one. Every callback except onAdLeftApplication logs and returns when that listener is null. A
 * successful load records the load time and stores any creative id in the adapter's extras, which
 * onAdImpression later passes on as a map. onAdRewarded only sets hasReward, and onAdEnd turns it
 * into onRewardedEarned before onRewardedHidden.
 */
package mediation.adapters

import android.os.Bundle
import android.text.TextUtils
import com.vungle.ads.BaseAd
import com.vungle.ads.RewardedAdListener
import com.vungle.ads.VungleError
import app.download.Logger2
import sdk.AdSdk
import errors.ErrorReporter

class VungleRewardedListener(val adapter: VungleAdapter) : RewardedAdListener {

    /**
     * Set by onAdRewarded and read by onAdEnd; nothing in this class clears it.
     */
    var hasReward = false

    override fun onAdClicked(baseAd: BaseAd) {
        if (adapter.rewardedListener == null) {
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdClicked: rewardedListener is null"
            )
            return
        }
        ErrorReporter.logConcat(
            "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdClicked: ",
            baseAd.placementId,
            "customAdapter: "
        )
        adapter.rewardedListener?.onRewardedClicked()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        if (adapter.rewardedListener == null) {
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdEnd: rewardedAdListener is null"
            )
            return
        }
        ErrorReporter.logConcat(
            "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdEnd: ",
            baseAd.placementId,
            "customAdapter: "
        )
        // Earned is sent before hidden, and only after onAdRewarded has run on this listener.
        // Without a reward, onRewardedHidden is still sent.
        if (this.hasReward) {
            adapter.rewardedListener?.onRewardedEarned()
        }
        adapter.rewardedListener?.onRewardedHidden()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, vungleError: VungleError) {
        try {
            if (adapter.rewardedListener == null) {
                Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdFailedToLoad: Listener is null"
                )
                return
            }
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdFailedToLoad: " + baseAd.placementId + " " + vungleError.errorMessage
            )
            // The argument order is startTime, placement, message, slot, while onRewardedLoaded
            // puts slot first.
            adapter.rewardedListener?.onRewardedLoadFailed(
                adapter.startTime,
                baseAd.placementId,
                VungleAdapter.errorMessage(adapter, vungleError),
                adapter.slot
            )
        } catch (e: Exception) {
            // Exceptions here are wrapped in a new Exception and recorded through AdSdk's error
            // logger, not through ErrorReporter as in onAdLoaded.
            AdSdk.get().getErrorLogger().recordException(
                Exception(
                    androidx.media3.ui.a_2.i(
                        e,
                        "mediation log: max: customAdapter: external rewarded: vungle: onAdFailedToLoad: error: "
                    )
                )
            )
        }
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, vungleError: VungleError) {
        if (adapter.rewardedListener == null) {
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdFailedToPlay: rewardedListener is null"
            )
            return
        }
        ErrorReporter.logConcat(
            "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdFailedToPlay: ",
            baseAd.placementId,
            "customAdapter: "
        )
        // The raw Vungle error code is passed on without any mapping.
        adapter.rewardedListener?.onRewardedDisplayFailed(vungleError.code)
    }

    override fun onAdImpression(baseAd: BaseAd) {
        if (adapter.rewardedListener == null) {
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdImpression: rewardedListener is null"
            )
            return
        }
        ErrorReporter.logConcat(
            "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdImpression: ",
            baseAd.placementId,
            "customAdapter: "
        )
        // Non-String values become empty strings, and null extras give the listener null. For
        // example, a bundle holding creative_id "abc" becomes {creative_id=abc}.
        val extras = adapter.extras?.let { bundle ->
            bundle.keySet().associate { key -> key to (bundle.getString(key) ?: "") }
        }
        adapter.rewardedListener?.onRewardedDisplayed(extras)
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        // This callback only logs: it has no listener check and forwards nothing.
        ErrorReporter.logConcat(
            "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdLeftApplication: ",
            baseAd.placementId,
            "customAdapter: "
        )
    }

    override fun onAdLoaded(baseAd: BaseAd) {
        try {
            if (adapter.rewardedListener == null) {
                Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdLoaded: Listener is null"
                )
                return
            }
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdLoaded: " + baseAd.placementId
            )
            // The load time is recorded first and then the extras, so both are set before
            // onRewardedLoaded runs.
            adapter.recordLoadTime()
            // A null or empty creativeId keeps the earlier extras rather than clearing them.
            if (!TextUtils.isEmpty(baseAd.creativeId)) {
                adapter.extras = Bundle(1).apply {
                    putString("creative_id", baseAd.creativeId)
                }
            }
            adapter.rewardedListener?.onRewardedLoaded(
                adapter.slot,
                adapter.startTime,
                baseAd.placementId
            )
        } catch (e: Exception) {
            // Exceptions from this callback are reported, not passed back to the Vungle SDK.
            ErrorReporter.reportException(e)
        }
    }

    override fun onAdRewarded(baseAd: BaseAd) {
        if (adapter.rewardedListener == null) {
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdRewarded: rewardedAdListener is null"
            )
            return
        }
        ErrorReporter.logConcat(
            "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdRewarded: ",
            baseAd.placementId,
            "customAdapter: "
        )
        // Nothing is forwarded here; onAdEnd delivers the reward.
        this.hasReward = true
    }

    override fun onAdStart(baseAd: BaseAd) {
        if (adapter.rewardedListener == null) {
            Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdStart: rewardedAdListener is null"
            )
            return
        }
        // This callback only logs; the display is reported from onAdImpression.
        ErrorReporter.logConcat(
            "mediation log: max: customAdapter: external rewarded: vungle: rewarded onAdStart: ",
            baseAd.placementId,
            "customAdapter: "
        )
    }
}
