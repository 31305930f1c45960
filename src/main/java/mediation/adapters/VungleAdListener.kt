/*
 * Receives Vungle banner and interstitial callbacks for one VungleAdapter and forwards them to
 * that adapter's bannerAdListener or interstitialAdListener, chosen by adType. Each callback reads
 * the adapter's listener fields at call time, so a listener cleared on the adapter stops further
 * forwarding and only a debug log line is written. Load success stores the creative id in
 * adapter.extras and records the load time. Impressions later turn those extras into a string map.
 * Load callbacks catch exceptions and send them to the SDK error reporter instead of letting them
 * reach Vungle.
 */
package mediation.adapters

import android.os.Bundle
import android.text.TextUtils
import app.download.Logger2
import sdk.AdSdk
import com.vungle.ads.BannerAdListener
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError

/**
 * adType 0 routes every callback to the banner listener; any other value routes it to the
 * interstitial listener.
 */
class VungleAdListener(
    @JvmField val adapter: VungleAdapter,
    @JvmField val adType: Int
) : BannerAdListener, InterstitialAdListener {

    /**
     * Only logs for both formats; no listener is notified.
     */
    override fun onAdStart(baseAd: BaseAd) {
        if (adType == 0) {
            adapter.bannerAdListener?.also {
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdStart: ${baseAd.placementId}"
                )
            } ?: Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: vungle: banner onAdStart: bannerAdListener is null"
            )
        } else {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdStart: ${baseAd.placementId}"
            )
        }
    }

    /**
     * A banner impression becomes onBannerDisplayed; the early return keeps it out of the
     * interstitial branch below.
     */
    override fun onAdImpression(baseAd: BaseAd) {
        if (adType == 0) {
            if (adapter.bannerAdListener == null) {
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdImpression: bannerAdListener is null"
                )
            } else {
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdImpression: ${baseAd.placementId}"
                )
                adapter.bannerAdListener?.onBannerDisplayed()
            }
            return
        }

        if (adapter.interstitialAdListener == null) {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdImpression: interstitialAdListener is null"
            )
        } else {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdImpression: ${baseAd.placementId}"
            )
            // Turns the Bundle into a map, with missing string values becoming "". For example,
            // {creative_id=abc} passes through unchanged, and a null extras passes null to the
            // listener.
            val extrasMap = adapter.extras?.let { bundle ->
                bundle.keySet().associateWith { key -> bundle.getString(key) ?: "" }
            }
            adapter.interstitialAdListener?.onInterstitialDisplayed(extrasMap)
        }
    }

    /**
     * Forwards clicks as onBannerClicked or onInterstitialClicked, or only logs when the matching
     * listener is null.
     */
    override fun onAdClicked(baseAd: BaseAd) {
        if (adType == 0) {
            if (adapter.bannerAdListener == null) {
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdClicked: bannerAdListener is null"
                )
            } else {
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdClicked: ${baseAd.placementId}"
                )
                adapter.bannerAdListener?.onBannerClicked()
            }
        } else if (adapter.interstitialAdListener == null) {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdClicked: interstitialAdListener is null"
            )
        } else {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdClicked: ${baseAd.placementId}"
            )
            adapter.interstitialAdListener?.onInterstitialClicked()
        }
    }

    /**
     * Only logs; leaving the app is not forwarded to either listener.
     */
    override fun onAdLeftApplication(baseAd: BaseAd) {
        if (adType == 0) {
            adapter.bannerAdListener?.also {
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdLeftApplication: ${baseAd.placementId}"
                )
            } ?: Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: vungle: banner onAdLeftApplication: bannerAdListener is null"
            )
        } else {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdLeftApplication: ${baseAd.placementId}"
            )
        }
    }

    /**
     * Reports the failure with the adapter's startTime, the Vungle placement, the adapter's
     * formatted error message and its slot. For interstitials, a null listener is skipped without
     * logging, unlike the banner branch.
     */
    override fun onAdFailedToLoad(baseAd: BaseAd, vungleError: VungleError) {
        if (adType != 0) {
            try {
                if (adapter.interstitialAdListener != null) {
                    Logger2.d(
                        "customAdapter: ",
                        "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdFailedToLoad: ${baseAd.placementId} ${vungleError.errorMessage}"
                    )
                    adapter.interstitialAdListener?.onInterstitialLoadFailed(
                        adapter.startTime,
                        baseAd.placementId,
                        VungleAdapter.errorMessage(adapter, vungleError),
                        adapter.slot
                    )
                }
            } catch (throwable: Exception) {
                AdSdk.getInstance().errorReporter()
                    .report(Exception("mediation log: max: customAdapter: external interstitial: vungle: onAdFailedToLoad: error: $throwable"))
            }
        } else {
            try {
                if (adapter.bannerAdListener == null) {
                    Logger2.d(
                        "customAdapter: ",
                        "mediation log: max: customAdapter: external banner: vungle: banner onAdFailedToLoad: bannerAdListener is null"
                    )
                } else {
                    Logger2.d(
                        "customAdapter: ",
                        "mediation log: max: customAdapter: external banner: vungle: banner onAdFailedToLoad: ${baseAd.placementId} ${vungleError.errorMessage}"
                    )
                    adapter.bannerAdListener?.onBannerLoadFailed(
                        adapter.startTime,
                        baseAd.placementId,
                        VungleAdapter.errorMessage(adapter, vungleError),
                        adapter.slot
                    )
                }
            } catch (throwable: Exception) {
                AdSdk.getInstance().errorReporter()
                    .report(Exception("mediation log: max: customAdapter: external banner: vungle: banner onAdFailedToLoad: error: $throwable"))
            }
        }
    }

    /**
     * The listener is null-checked before any work, so nothing is recorded for an ad nobody is
     * waiting on. The interstitial path returns silently; the banner path logs first.
     */
    override fun onAdLoaded(baseAd: BaseAd) {
        if (adType != 0) {
            try {
                if (adapter.interstitialAdListener == null) {
                    return
                }
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdLoaded: ${baseAd.placementId}"
                )
                // Recorded before the listener hears of the load, and on the banner path before
                // the pending-banner check.
                adapter.recordLoadTime()
                // A non-empty creative id replaces extras with a new one-entry Bundle; an empty or
                // null id leaves the earlier extras in place.
                if (!TextUtils.isEmpty(baseAd.creativeId)) {
                    adapter.extras = Bundle(1).apply { putString("creative_id", baseAd.creativeId) }
                }
                adapter.interstitialAdListener?.onInterstitialLoaded(
                    adapter.slot,
                    adapter.startTime,
                    baseAd.placementId
                )
            } catch (throwable: Exception) {
                AdSdk.getInstance().errorReporter().report(throwable)
            }
        } else {
            try {
                if (adapter.bannerAdListener == null) {
                    Logger2.d(
                        "customAdapter: ",
                        "mediation log: max: customAdapter: external banner: vungle: banner onAdLoaded: bannerAdListener is null"
                    )
                    return
                }
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdLoaded: ${baseAd.placementId}"
                )
                adapter.recordLoadTime()
                // Without a pending banner view, the method stops here: the load time is already
                // updated, but the banner listener is never told of the load.
                val bannerView = adapter.pendingBanner ?: return
                // Applies gravity 17 to the view before it is published through
                // adapter.bannerView.
                bannerView.setGravity(17)
                adapter.bannerView = bannerView
                if (!TextUtils.isEmpty(baseAd.creativeId)) {
                    adapter.extras = Bundle(1).apply { putString("creative_id", baseAd.creativeId) }
                }
                adapter.bannerAdListener?.onBannerLoaded(
                    adapter.slot,
                    adapter.startTime,
                    baseAd.placementId
                )
            } catch (throwable: Exception) {
                AdSdk.getInstance().errorReporter().report(throwable)
            }
        }
    }

    /**
     * Passes Vungle's numeric error code straight through as the display-failure code for either
     * format.
     */
    override fun onAdFailedToPlay(baseAd: BaseAd, vungleError: VungleError) {
        if (adType == 0) {
            if (adapter.bannerAdListener == null) {
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdFailedToPlay: bannerAdListener is null"
                )
            } else {
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdFailedToPlay: ${baseAd.placementId}"
                )
                val code = vungleError.code
                adapter.bannerAdListener?.onBannerDisplayFailed(code)
            }
        } else if (adapter.interstitialAdListener == null) {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdFailedToPlay: interstitialAdListener is null"
            )
        } else {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdFailedToPlay: ${baseAd.placementId}"
            )
            adapter.interstitialAdListener?.onInterstitialDisplayFailed(vungleError.code)
        }
    }

    /**
     * For banners this only logs. For interstitials it signals onInterstitialHidden when a
     * listener is present.
     */
    override fun onAdEnd(baseAd: BaseAd) {
        if (adType == 0) {
            adapter.bannerAdListener?.also {
                Logger2.d(
                    "customAdapter: ",
                    "mediation log: max: customAdapter: external banner: vungle: banner onAdEnd"
                )
            } ?: Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external banner: vungle: banner onAdEnd: bannerAdListener is null"
            )
        } else if (adapter.interstitialAdListener == null) {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdEnd: interstitialAdListener is null"
            )
        } else {
            Logger2.d(
                "customAdapter: ",
                "mediation log: max: customAdapter: external interstitial: vungle: interstitial onAdEnd: ${baseAd.placementId}"
            )
            adapter.interstitialAdListener?.onInterstitialHidden()
        }
    }
}
