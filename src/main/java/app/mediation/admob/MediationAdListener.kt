/*
 * Turns AdMob ad-listener callbacks into calls on the object in target, cast according to mode: 0
 * for AdmobBannerModel, 1 for BannerModelWrapper, 2 for BannerModelHolder and any other value for
 * NativeAdModelWrapper. For mode 0 it reports to the AdmobAds object held in the model's
 * manager.target, keeps the model's loaded flag, attaches a paid-event listener and may show the
 * banner at once when AdDecisionMaker's current request names this ad unit. The other modes call
 * the superclass method and then forward to the owner's own listener, and on a failed load they
 * first remove the owner's ad view from its container. A target that does not match its mode
 * throws ClassCastException on the first callback.
 */
package app.mediation.admob

import ads.ListenerAdapter
import app.ad.AdSourceInfo
import app.ads3.AdmobAds
import app.download.Logger2
import app.mediation2.AdDecisionMaker
import ads.mediation2.ActivityHolder
import errors.ErrorReporter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import adapter.banner.BannerModelWrapper
import adapter.holder.BannerModelHolder
import adapter.wrapper.NativeAdModelWrapper

// Shared AdMob listener; mode selects the owner type the callbacks are forwarded to.
class MediationAdListener(val target: Any, val mode: Int) : AdListener() {

    /**
     * Mode 0 order is: post the banner task, mark loaded, build source info, rewire the paid
     * listener, report the load, then try an immediate show.
     */
    override fun onAdLoaded() {
        when (mode) {
            0 -> {
                val admobAdModel = target as AdmobBannerModel
                ErrorReporter.report("banner: admobAdModel: onAdLoaded ", admobAdModel.adUnitName, "MultiMediation:")
                // The !! makes the whole callback throw when no activity is held, before loaded is
                // set.
                ActivityHolder.getInstance().activity!!.runOnUiThread(BannerRunnable(admobAdModel, 2))
                admobAdModel.loaded = true
                // Source details come from bannerView only, never from altBannerView.
                val ad = admobAdModel.bannerView
                val responseInfo1 = ad?.responseInfo
                // With no response info, an empty AdSourceInfo is reported, so onAdLoaded always
                // receives a value.
                val adResponeInfo1 = if (responseInfo1 != null) {
                    val adapter = responseInfo1.loadedAdapterResponseInfo?.adSourceName
                    val instance = responseInfo1.loadedAdapterResponseInfo?.adSourceInstanceId
                    val responseId = responseInfo1.responseId
                    AdSourceInfo(adapter, responseId, instance)
                } else {
                    AdSourceInfo()
                }
                if (ad != null) {
                    // Clearing and then setting the cached ListenerAdapter reuses one adapter per
                    // model across reloads, and leaves each view with exactly one paid listener
                    // from this code.
                    ad.setOnPaidEventListener(null)
                    var paidEventListener = admobAdModel.paidEventListener
                    if (paidEventListener == null) {
                        paidEventListener = ListenerAdapter(admobAdModel, 17)
                        admobAdModel.paidEventListener = paidEventListener
                    }
                    ad.setOnPaidEventListener(paidEventListener)
                }
                val adUnitId = admobAdModel.adUnitName
                val interface2 = admobAdModel.manager
                // manager.target must be an AdmobAds. The unit is identified to it by the model's
                // adUnitName, not by the AdMob unit id given to loadBanner.
                val app = interface2.target as AdmobAds
                app.onAdLoaded(adUnitId, adResponeInfo1)

                val adDecision = interface2.delegate
                val manager = adDecision as AdDecisionMaker
                val settings = manager.currentRequest()
                // Shows only when the current request is enabled, names this unit, and getAdUnit
                // finds it. For example, a unit "top" that loads while the request names "bottom"
                // just stays loaded for a later show.
                if (settings.enabled && manager.currentRequest().adUnitName == adUnitId) {
                    manager.getAdUnit(adUnitId)?.let {
                        interface2.showAd(it)
                    }
                }
            }
            // Modes other than 0 call the superclass first, then the owner's listener with no
            // arguments.
            1 -> {
                super.onAdLoaded()
                (target as BannerModelWrapper).listener.onAdLoaded()
            }
            2 -> {
                super.onAdLoaded()
                (target as BannerModelHolder).listener.onAdLoaded()
            }
            else -> {
                // Any mode outside 0 to 2 lands here, so target must then be a
                // NativeAdModelWrapper.
                super.onAdLoaded()
                (target as NativeAdModelWrapper).listener.onAdLoaded()
            }
        }
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        when (mode) {
            0 -> {
                val admobAdModel = (target as AdmobBannerModel)
                Logger2.debug("MultiMediation:","banner: admobAdModel: onAdLoadFailed: "+admobAdModel.adUnitName+" error:"+loadAdError.message+" ")
                // Cleared so show() returns false until a later load succeeds.
                admobAdModel.loaded = false
                val error = loadAdError.message
                val manager = admobAdModel.manager
                val adUnitId = admobAdModel.adUnitName
                (manager.target as AdmobAds).onAdLoadFailed(adUnitId, error)
            }
            1 -> {
                super.onAdFailedToLoad(loadAdError)
                (target as BannerModelWrapper).let {
                    // The failed view is removed from the model's container only when both exist.
                    // The listener is told in every case, with the AdMob error code and message.
                    val container = it.model.container
                    if (container != null) {
                        val adView = it.model.adView
                        if (adView != null)
                            container.removeView(adView)
                    }
                    it.listener.onAdFailedToLoad(loadAdError.code, loadAdError.message)
                }
            }
            2 -> {
                super.onAdFailedToLoad(loadAdError)
                (target as BannerModelHolder).let {
                    val container = it.container
                    // Here the holder's container object carries both the parent layout and the
                    // view. The !! is reached only after the null check above.
                    if (container.container != null)
                        container.adView?.let { ad ->
                            container.container!!.removeView(ad)
                        }
                    it.listener.onAdFailedToLoad(loadAdError.code, loadAdError.message)
                }
            }
            else -> {
                super.onAdFailedToLoad(loadAdError)
                (target as NativeAdModelWrapper).let {
                    val container = it.container
                    // Same removal as in mode 2, using the native wrapper's container object.
                    if (container.container != null)
                        container.adView?.let { ad ->
                            container.container!!.removeView(ad)
                        }
                    it.listener.onAdFailedToLoad(loadAdError.code, loadAdError.message)
                }
            }
        }
    }

    override fun onAdImpression() {
        when (mode) {
            0 -> {
                Logger2.debug("MultiMediation:","admobBannerModel: onAdImpression:")
                // Source info is rebuilt at impression time from whatever bannerView holds then.
                // An empty AdSourceInfo is used when that view has no response info.
                val admobAdModel = (target as AdmobBannerModel)
                val ad = admobAdModel.bannerView
                val responseInfo1 = ad?.responseInfo
                val adResponeInfo1 = if (responseInfo1 != null) {
                    val adapter = responseInfo1.loadedAdapterResponseInfo?.adSourceName
                    val instance = responseInfo1.loadedAdapterResponseInfo?.adSourceInstanceId
                    val responseId = responseInfo1.responseId

                    AdSourceInfo(adapter, responseId, instance)
                } else {
                    AdSourceInfo()
                }
                val interface2 = admobAdModel.manager
                val adUnitId = admobAdModel.adUnitName
                val app = interface2.target as AdmobAds
                app.onAdImpression(adUnitId, adResponeInfo1)
            }
            1 -> {
                super.onAdImpression()
                (target as BannerModelWrapper).listener.onAdImpression()
            }
            2 -> {
                super.onAdImpression()
                (target as BannerModelHolder).listener.onAdImpression()
            }
            else -> {
                super.onAdImpression()
                (target as NativeAdModelWrapper).listener.onAdImpression()
            }
        }
    }

    override fun onAdClicked() {
        when (mode) {
            // Mode 0 skips the superclass call and reports only the ad unit name, with no source
            // info.
            0 -> {
                Logger2.debug("MultiMediation:","banner: admobAdModel: onAdClicked")
                val admobAdModel = (target as AdmobBannerModel)
                val interface2 = admobAdModel.manager
                val adUnitId = admobAdModel.adUnitName
                val app = interface2.target as AdmobAds
                app.onAdClicked(adUnitId)
            }
            1 -> {
                super.onAdClicked()
                (target as BannerModelWrapper).listener.onAdClicked()
            }
            2 -> {
                super.onAdClicked()
                (target as BannerModelHolder).listener.onAdClicked()
            }
            else -> {
                super.onAdClicked()
                (target as NativeAdModelWrapper).listener.onAdClicked()
            }
        }
    }

    override fun onAdClosed() {
        when (mode) {
            // As with clicks, mode 0 passes only the ad unit name.
            0 -> {
                Logger2.debug("MultiMediation:","banner: admobAdModel: onAdClosed")
                val admobAdModel = (target as AdmobBannerModel)
                val interface2 = admobAdModel.manager
                val adUnitId = admobAdModel.adUnitName
                val app = interface2.target as AdmobAds
                app.onAdClosed(adUnitId)
            }
            1 -> {
                super.onAdClosed()
                (target as BannerModelWrapper).listener.onAdClosed()
            }
            2 -> {
                super.onAdClosed()
                (target as BannerModelHolder).listener.onAdClosed()
            }
            else -> {
                super.onAdClosed()
                (target as NativeAdModelWrapper).listener.onAdClosed()
            }
        }
    }

    override fun onAdOpened() {
        when (mode) {
            0 -> {
                val admobAdModel = (target as AdmobBannerModel)
                val ad = admobAdModel.bannerView
                val responseInfo1 = ad?.getResponseInfo()
                if (responseInfo1 != null) {
                    val adapter = responseInfo1?.loadedAdapterResponseInfo?.adSourceName
                    val instance = responseInfo1?.loadedAdapterResponseInfo?.adSourceInstanceId
                    val responseId = responseInfo1?.getResponseId()
                }
                val interface2 = admobAdModel.manager
                interface2.target as AdmobAds
            }
            // Modes other than 0 forward the open event to the owner's listener after the
            // superclass call.
            1 -> {
                super.onAdOpened()
                (target as BannerModelWrapper).listener.onAdOpened()
            }
            2 -> {
                super.onAdOpened()
                (target as BannerModelHolder).listener.onAdOpened()
            }
            else -> {
                super.onAdOpened()
                (target as NativeAdModelWrapper).listener.onAdOpened()
            }
        }
    }
}
