/*
 * Relays InMobi banner events to the adapter's banner callback, logging each event and dropping it
 * whenever adapter.bannerCallback is null at that moment. A successful load records show time,
 * stores any non-empty creative id in adapter.extras, reports the load and keeps the banner as
 * adapter.bannerView. A failed load reports an error built by adapter.mapErrorCode. The displayed
 * notification needs both a successful load and an impression, and the two flags combine them in
 * whichever order the SDK sends them. Only the load handlers catch exceptions; they report them
 * through the SDK error reporter instead of letting them escape.
 */
package mediation.adapters

import android.os.Bundle
import android.text.TextUtils
import sdk.AdSdk
import com.inmobi.ads.AdMetaInfo
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.ads.InMobiBanner
import com.inmobi.ads.listeners.BannerAdEventListener

/**
 * The adapter's callback is read on every event rather than cached, so a callback set or cleared
 * after construction takes effect on the next event.
 */
internal class InMobiBannerListener(private val adapter: InMobiMediationAdapter) :
    BannerAdEventListener() {
    /**
     * Set after a successful load while a callback exists, so that a later impression fires
     * onBannerDisplayed.
     */
    private var loaded: Boolean = false
    /**
     * Set when an impression arrives while a callback exists, so that a later load fires
     * onBannerDisplayed.
     */
    private var impressed: Boolean = false

    override fun onAdClicked(inMobiBanner: InMobiBanner, map: Map<Any, Any>) {
        if (adapter.bannerCallback == null) {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: inmobi: banner onAdClicked: bannerAdListener is null"
            )
        } else {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: inmobi: banner onAdClicked: " + inMobiBanner.getPlacementId()
            )
            adapter.bannerCallback?.onBannerClicked()
        }
    }

    /**
     * Only logs; dismissal is not forwarded to the banner callback.
     */
    override fun onAdDismissed(inMobiBanner: InMobiBanner) {
        if (adapter.bannerCallback == null) {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: inmobi: banner onAdDismissed: bannerAdListener is null"
            )
        } else {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: inmobi: banner onAdDismissed: " + inMobiBanner.getPlacementId()
            )
        }
    }

    override fun onAdDisplayed(inMobiBanner: InMobiBanner) {
        if (adapter.bannerCallback == null) {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: inmobi: banner onAdDisplayed: bannerAdListener is null"
            )
        } else {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: inmobi: banner onAdDisplayed: " + inMobiBanner.getPlacementId()
            )
        }
    }


    override fun onAdImpression(inMobiBanner: InMobiBanner) {
        if (adapter.bannerCallback == null) {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: inmobi: banner onAdImpression: bannerAdListener is null"
            )
        } else {
            app.download.Logger2.debug(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: inmobi: banner onAdImpression: " + inMobiBanner.getPlacementId()
            )
            //添加显示回调
            if (loaded) adapter.bannerCallback?.onBannerDisplayed()
            // Example: if the impression comes before the load, loaded is still false and nothing
            // fires here, but this flag lets onAdLoadSucceeded fire onBannerDisplayed. If the
            // impression comes after the load, it fires here directly.
            impressed = true
        }
    }


    override fun onAdLoadFailed(inMobiBanner: InMobiBanner, status: InMobiAdRequestStatus) {
        try {
            if (adapter.bannerCallback == null) {
                app.download.Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: inmobi: banner onAdLoadFailed: bannerAdListener is null"
                )
            } else {
                app.download.Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: inmobi: banner onAdLoadFailed: " + inMobiBanner.getPlacementId() + " " + status.message
                )


                //mediation error 转换
                val error = adapter.mapErrorCode(status)
                // Unlike the interstitial and rewarded listeners, which pass the raw status
                // message, the banner path converts the status through adapter.mapErrorCode first.
                adapter.bannerCallback?.onBannerLoadFailed(
                    adapter.loadTime,
                    inMobiBanner.getPlacementId().toString(),
                    error,
                    adapter.index
                )
            }
        } catch (e: Exception) {
            // The exception is reported and then swallowed, so it does not propagate back into the
            // SDK's listener call.
            AdSdk.getInstance().getErrorReporter().reportError(
                Exception("mediation log: max: customAdapter: External: inmobi: banner: onAdFailedToLoad: error: $e")
            )
        }
    }

    override fun onAdLoadSucceeded(inMobiBanner: InMobiBanner, info: AdMetaInfo) {
        try {
            if (adapter.bannerCallback == null) {
                app.download.Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: inmobi: banner onAdLoadSuccess: bannerAdListener is null"
                )
            } else {
                app.download.Logger2.debug(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: inmobi: banner onAdLoadSucceeded: " + inMobiBanner.getPlacementId()
                )

                // Runs before onBannerLoaded, so whatever it records is already in place when the
                // callback runs.
                adapter.recordShowTime()

                val placementID = inMobiBanner.getPlacementId().toString()

                // A null or empty creative id leaves adapter.extras unchanged, so it may still
                // hold the value from an earlier load.
                if (!TextUtils.isEmpty(info.creativeID)) {
                    val bundle = Bundle(1)
                    bundle.putString("creative_id", info.creativeID)
                    adapter.extras = bundle
                }

                //回调给max加载成功
                adapter.bannerCallback?.onBannerLoaded(
                    adapter.index, adapter.loadTime, placementID
                )

                //记录已加载的广告
                adapter.bannerView = inMobiBanner
                //添加显示回调
                if (impressed) adapter.bannerCallback?.onBannerDisplayed()
                // Set only after the callbacks above. An exception thrown earlier in this block
                // skips it, and a later impression would then not fire onBannerDisplayed.
                loaded = true
            }
        } catch (e: Exception) {
            AdSdk.getInstance().getErrorReporter().reportError(
                Exception("mediation log: max: customAdapter: external banner: inmobi: banner onAdLoadSucceeded: error: $e")
            )
        }

    }
}
