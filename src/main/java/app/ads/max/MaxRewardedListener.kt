/*
 * Receives MAX rewarded-ad callbacks and passes them to the owner's maxAds controller. Each
 * callback maps the MAX ad unit id to a configured ad unit name through AdDecisionMaker.instance,
 * and returns without doing anything when the id is not known. A display failure, a hide or a load
 * failure destroys the owner's rewarded ad for that unit before the event is reported. Most
 * callbacks catch exceptions and send them to ErrorReporter rather than letting them reach the
 * SDK. onAdClicked and onUserRewarded have no such guard.
 */
package app.ads.max

import app.download.Logger2.debug
import errors.ErrorReporter
import app.mediation2.AdDecisionMaker
import app.ads5.AdUtils.toAdInfo
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import max.controllers.MaxAdControllers

private const val TAG = "MultiMediation:"

internal class MaxRewardedListener(val owner: MaxAdControllers) : MaxRewardedAdListener {

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        try {
            debug(TAG, "max: rewarded: onAdFailedToShowFullScreenContent: ${error.message}")
            // An unknown ad unit id ends the callback here, so nothing is destroyed or reported.
            val adUnitName = AdDecisionMaker.instance
                .findAdUnitById(maxAd.adUnitId)?.name ?: return

            val errorMessage = error.message
            with(owner) {
                // The rewarded ad for this unit is destroyed first, then the display failure is
                // reported.
                destroyRewarded(adUnitName)
                maxAds.onAdDisplayFailed(adUnitName, errorMessage)
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    /**
     * Showing the ad counts as an impression, and the revenue the MaxAd carries at that moment is
     * reported.
     */
    override fun onAdDisplayed(maxAd: MaxAd) {
        try {
            debug(TAG, "max: rewarded: onAdDisplayed")
            val adData = toAdInfo(maxAd)
            val adUnitName = AdDecisionMaker.instance
                .findAdUnitById(maxAd.adUnitId)?.name ?: return

            val revenue = maxAd.revenue
            with(owner) {
                maxAds.onAdImpression(revenue, adData, adUnitName)
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    override fun onAdHidden(maxAd: MaxAd) {
        try {
            debug(TAG, "max: rewarded: onAdHidden")
            val adUnitName = AdDecisionMaker.instance
                .findAdUnitById(maxAd.adUnitId)?.name ?: return

            with(owner) {
                // A hidden ad is treated as closed, after its rewarded instance has been
                // destroyed.
                destroyRewarded(adUnitName)
                maxAds.onAdClosed(adUnitName)
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    /**
     * Not wrapped in try/catch, so an exception from the lookup or the controller propagates to
     * the SDK caller.
     */
    override fun onAdClicked(maxAd: MaxAd) {
        debug(TAG, "max: rewarded: onAdClicked")
        val adUnitName = AdDecisionMaker.instance
            .findAdUnitById(maxAd.adUnitId)?.name ?: return

        with(owner) {
            maxAds.onAdClicked(adUnitName = adUnitName)
        }
    }

    override fun onAdLoaded(maxAd: MaxAd) {
        try {
            debug(TAG, "max: rewarded: onAdLoaded")
            val adData = toAdInfo(maxAd)
            val adUnitName = AdDecisionMaker.instance
                .findAdUnitById(maxAd.adUnitId)?.name ?: return

            // This revenue may still be replaced by the ad unit's configured CPM inside
            // maxAds.onAdLoaded.
            val revenue = maxAd.revenue
            with(owner) {
                debug(TAG, "maxRewardedController: rewarded: onAdLoaded")
                maxAds.onAdLoaded(revenue, adData, adUnitName)
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    /**
     * Only the ad unit id is given here, not a MaxAd, so it is looked up directly.
     */
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        try {
            val adUnit = AdDecisionMaker.instance.findAdUnitById(adUnitId) ?: return
            val adUnitName = adUnit.name
            debug(TAG, "max: rewarded: onAdFailedToLoad: ${adUnitName} error: ${error.message}")
            val errorMessage = error.message
            with(owner) {
                destroyRewarded(adUnitName)
                maxAds.onAdLoadFailed(adUnitName, errorMessage)
            }
        } catch (e: Exception) {
            ErrorReporter.reportException(e)
        }
    }

    /**
     * The reward goes straight to the decision maker rather than through an event method of
     * maxAds. Like onAdClicked, it has no exception guard.
     */
    override fun onUserRewarded(maxAd: MaxAd, reward: MaxReward) {
        debug(TAG, "max: rewarded: onUserRewarded")
        val adUnitName = AdDecisionMaker.instance
            .findAdUnitById(maxAd.adUnitId)?.name ?: return

        with(owner) {
            debug(TAG, "maxAds: onUserEarnedReward: $adUnitName")
            maxAds.decisionMaker.onUserEarnedReward(adUnitName)
        }
    }
}
