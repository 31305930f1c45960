/*
 * Turns InMobi interstitial-type events into rewarded callbacks on adapter.rewardedCallback,
 * logging each event and skipping the forward when that callback is null. Load, click, display
 * failure and impression handling match the interstitial listener: the creative id goes into
 * adapter.extras at load and is handed to onRewardedDisplayed at impression. Unlocking a reward
 * sends nothing right away and only sets a flag. On dismissal, onRewardedEarned is sent before
 * onRewardedHidden when that flag is set. Only the load handlers catch exceptions, reporting them
 * through the SDK error reporter.
 */
package mediation.adapters

import android.os.Bundle
import android.text.TextUtils
import sdk.AdSdk
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiInterstitial
import com.inmobi.ads.listeners.InterstitialAdEventListener

/**
 * Extends the interstitial listener type because the rewarded ad is delivered as an
 * InMobiInterstitial.
 */
class InMobiRewardedListener(private val adapter: InMobiMediationAdapter, private val placementId: String) :
    InterstitialAdEventListener() {
    /**
     * Set only by onRewardsUnlocked, and only while a callback exists; nothing in this listener
     * clears it.
     */
    private var rewardGranted: Boolean = false
    override fun onAdClicked(ad: InMobiInterstitial, params: Map<Any, Any>) {
        if (adapter.rewardedCallback == null) {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdClicked: rewardedAdListener is null")
        } else {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdClicked: $placementId")
            adapter.rewardedCallback?.onRewardedClicked()
        }
    }

    override fun onAdDismissed(ad: InMobiInterstitial) {
        if (adapter.rewardedCallback == null) {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdDismissed: rewardedListener is null")
        } else {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdDismissed: $placementId")
            // Earned is sent first so the callback learns of the reward before the ad is reported
            // hidden. If no unlock came before dismissal, only onRewardedHidden fires.
            if (rewardGranted) adapter.rewardedCallback?.onRewardedEarned()
            adapter.rewardedCallback?.onRewardedHidden()
        }
    }

    override fun onAdDisplayFailed(ad: InMobiInterstitial) {
        if (adapter.rewardedCallback == null) {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdDisplayFailed: rewardedAdListener is null")
        } else {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdDisplayFailed: $placementId")
            // Uses the same fixed code as the interstitial display failure.
            adapter.rewardedCallback?.onRewardedDisplayFailed(-5999)
        }
    }

    /**
     * Logs only and skips the null check; onAdImpression is what reports display.
     */
    override fun onAdDisplayed(ad: InMobiInterstitial, info: AdMetaInfo) {
        app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdDisplayed: $placementId")
    }

    override fun onAdImpression(inMobiInterstitial: InMobiInterstitial) {
        if (adapter.rewardedCallback == null) {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdImpression: rewardedAdListener is null")
        } else {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdImpression: $placementId")
            // Copy the extras bundle into a map, missing values become empty strings
            val extras = adapter.extras
            // Null extras give a null map. Example: extras holding creative_id="c1" become
            // mapOf("creative_id" to "c1"), and a key whose value is not a String maps to "".
            val map = extras?.keySet()?.associateWith { key -> extras.getString(key) ?: "" }
            adapter.rewardedCallback?.onRewardedDisplayed(map)
        }
    }

    override fun onAdLoadFailed(ad: InMobiInterstitial, inMobiAdRequestStatus: InMobiAdRequestStatus) {
        try {
            if (adapter.rewardedCallback == null) {
                app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdLoadFailed: rewardedAdListener is null")
            } else {
                app.download.Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external interstitial: inmobi: rewarded onAdLoadFailed: " + placementId + " " + inMobiAdRequestStatus.message
                )

                // Passes the raw status message, or an empty string when it is null, as the
                // failure reason.
                adapter.rewardedCallback?.onRewardedLoadFailed(
                    adapter.loadTime, placementId, inMobiAdRequestStatus.message ?: "", adapter.index
                )
            }
        } catch (e: Exception) {
            // The exception is reported and then swallowed, so it does not reach the SDK's
            // listener call.
            AdSdk.getInstance().getErrorReporter().reportError(
                Exception("mediation log: max: customAdapter: External: inmobi: rewarded: onAdFailedToLoad: error: $e")
            )
        }
    }

    override fun onAdLoadSucceeded(ad: InMobiInterstitial, info: AdMetaInfo) {
        try {
            if (adapter.rewardedCallback == null) {
                app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdLoadSucceeded: rewardedAdListener is null")
            } else {
                app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdLoadSucceeded: $placementId")

                adapter.recordShowTime()

                // A blank creative id keeps whatever extras an earlier load stored.
                if (!TextUtils.isEmpty(info.creativeID)) {
                    val bundle = Bundle(1)
                    bundle.putString("creative_id", info.creativeID)
                    adapter.extras = bundle
                }

                adapter.rewardedCallback?.onRewardedLoaded(
                    adapter.index, adapter.loadTime, placementId
                )
            }
        } catch (e: Exception) {
            AdSdk.getInstance().getErrorReporter().reportError(
                Exception("mediation log: max: customAdapter: external rewarded: inmobi: rewarded onAdLoadSucceeded: error: $e")
            )
        }
    }

    /**
     * The rewards map is ignored; only the fact of unlocking is kept, for onAdDismissed to act on.
     * An unlock that arrives while the callback is null is not recorded.
     */
    override fun onRewardsUnlocked(ad: InMobiInterstitial, rewards: Map<Any, Any>) {
        if (adapter.rewardedCallback == null) {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onRewardsUnlocked: rewardedAdListener is null")
        } else {
            app.download.Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external rewarded: inmobi: rewarded onRewardsUnlocked: $placementId")
            rewardGranted = true
        }
    }
}
