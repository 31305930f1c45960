/*
 * Forwards each MAX banner view callback to the session's primary controller, cast to
 * MaxAdsController and keyed by the model's adUnitName. Load success and load failure also set the
 * shared model's loaded flag, which MaxBannerModel.showBanner requires before it shows anything. A
 * successful load keeps the view hidden and stops its auto refresh, reports revenue and ad info,
 * and then asks the session to show the banner. It does that only when the secondary decision
 * maker's current request is enabled and targets this unit. Only the display-failure callback
 * catches and reports exceptions; elsewhere a failed cast or a missing activity propagates out of
 * the callback.
 */
package ads.max.banner

import android.view.View
import app.ads.max.MaxAdsController
import app.download.Logger2
import app.mediation2.AdDecisionMaker
import ads.mediation2.ActivityHolder
import app.ads5.AdUtils.toAdInfo
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import errors.ErrorReporter

class MaxBannerAdListener(val bannerModel: MaxBannerModel) : MaxAdViewAdListener {

    override fun onAdClicked(maxAd: MaxAd) {
        Logger2.debug(
            "MultiMediation:", "banner: maxBannerModel: onAdClicked"
        )
        bannerModel.run {
            (session.primary as MaxAdsController).onAdClicked(adUnitName)
        }
    }

    override fun onAdCollapsed(maxAd: MaxAd) {
        Logger2.debug(
            "MultiMediation:", "banner: maxBannerModel: onAdCollapsed"
        )
        // A collapse is reported to the controller as a close, the same call onAdHidden makes.
        bannerModel.run {
            (session.primary as MaxAdsController).onAdClosed(adUnitName)
        }
    }

    override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
        try {
            Logger2.debug(
                "MultiMediation:", "max: banner: onAdDisplayFailed: ${error.message}"
            )
            bannerModel.run {
                (session.primary as MaxAdsController).onAdDisplayFailed(adUnitName, error.message)
            }
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        Logger2.debug(
            "MultiMediation:", "maxBannerModel: onAdDisplayed:"
        )
        val adData = toAdInfo(maxAd)
        val revenue = maxAd.revenue
        bannerModel.run {
            (session.primary as MaxAdsController).onAdImpression(revenue, adData, adUnitName)
        }
    }

    override fun onAdExpanded(maxAd: MaxAd) {
        Logger2.debug(
            "MultiMediation:", "banner: maxBannerModel: onAdExpanded"
        )
        toAdInfo(maxAd)
        bannerModel.run {
            session.primary as MaxAdsController
        }
    }

    override fun onAdHidden(maxAd: MaxAd) {
        Logger2.debug(
            "MultiMediation:", "banner: maxBannerModel: onAdHidden"
        )
        bannerModel.run {
            (session.primary as MaxAdsController).onAdClosed(adUnitName)
        }
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        Logger2.debug(
            "MultiMediation:", "banner: maxBannerModel: onAdLoadFailed: ${bannerModel.adUnitName} error:${error.message}"
        )
        // With loaded false, MaxBannerModel.showBanner returns false until a later successful
        // load.
        bannerModel.loaded = false
        val message = error.message
        bannerModel.run {
            (session.primary as MaxAdsController).onAdLoadFailed(adUnitName, message)
        }

    }

    override fun onAdLoaded(maxAd: MaxAd) {
        ErrorReporter.debugLog("banner: maxBannerModel: onAdLoaded ", bannerModel.adUnitName, "MultiMediation:")
        // The view stays gone until showBanner on the UI thread makes it visible, so a loaded
        // banner is not on screen before the session decides to show it.
        bannerModel.adView?.visibility = View.GONE
        bannerModel.adView?.stopAutoRefresh()
        // With no held activity this assertion throws before loaded is set, so the model stays not
        // loaded and no load is reported.
        val activity = ActivityHolder.getInstance().activity!!
        // Stopping refresh is also posted to the UI thread; hiding and the first stop happen on the
        // calling thread.
        activity.runOnUiThread {
            bannerModel.adView?.stopAutoRefresh()
        }
        bannerModel.loaded = true
        val adData = toAdInfo(maxAd)
        val adUnitName = bannerModel.adUnitName
        val revenue = maxAd.revenue
        bannerModel.run {
            (session.primary as MaxAdsController).onAdLoaded(revenue, adData, adUnitName)
        }

        // Hand the unit over when it is the one the decision maker currently expects
        bannerModel.run {
            val decisionMaker = session.secondary as AdDecisionMaker
            // For example, if the current request is enabled for unit "A" and this unit is "B",
            // nothing is shown; the banner stays loaded and hidden for a later showBanner call.
            if (decisionMaker.currentRequest().enabled && decisionMaker.currentRequest().adUnitId == adUnitName) {
                val adUnit = decisionMaker.findAdUnit(adUnitName)
                // If the decision maker knows no unit with this name, the load is reported but no
                // show is attempted.
                if (adUnit != null) {
                    session.showBanner(adUnit)
                }
            }
        }
    }

}
