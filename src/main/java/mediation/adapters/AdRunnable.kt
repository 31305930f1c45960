package mediation.adapters

import android.app.Activity
import android.util.DisplayMetrics
import ads.ListenerAdapter
import ads.mediation2.ActivityHolder
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import placement.PlacementInfo
import kotlin.math.sqrt

/**
 * [Runnable] that performs an ad action on [ads] (an [AdMobMediationAdapter]). The action is
 * selected by [kind].
 *
 * Dispatch table:
 * - `0`: shows [AdMobMediationAdapter.rewardedAd]; if it is missing, reports display failure `-5603`.
 * - `1`: shows [AdMobMediationAdapter.interstitialAd]; if it is missing, reports display failure `-5603`.
 * - `2`: picks a banner size from the screen size and creates an [AdView].
 * - `3` and any other value: calls [AdMobMediationAdapter.handleBannerEvent].
 *
 * @param ads [AdMobMediationAdapter] holding the ad instances and listeners.
 * @param activity [Activity] used as the host context for ad display.
 * @param kind Identifies which action to perform.
 */
public class AdRunnable(
    /** Reference to the [AdMobMediationAdapter] that holds the ad instances and listeners. */
    private val ads: AdMobMediationAdapter,
    /** [Activity] used as the host context passed to the ad's `show()` method. */
    private val activity: Activity,
    /** Identifies which action to perform. */
    private val kind: Int,
) : Runnable {

    public constructor(
        ads: AdMobMediationAdapter,
        activity: Activity,
        placementInfo: PlacementInfo,
        kind: Int,
    ) : this(ads, activity, kind) {
        placementId = placementInfo.placementId
    }

    /** The banner's own placement (kind 2), taken when the load is posted. */
    private var placementId: String? = null

    /**
     * Performs the action corresponding to [kind].
     *
     * The show paths check whether the relevant ad is non-null before calling `show()`.
     * If it is `null`, a display-failure callback is fired with error code `-5603`.
     */
    override fun run() {
        // Every kind other than 0, 1 and 2 takes the same path as 3.
        when (kind) {
            0 -> {
                val rewardedAd = ads.rewardedAd
                if (rewardedAd != null) {
                    rewardedAd.show(activity, ListenerAdapter(ads, 5))
                } else {
                    // A missing rewarded ad is reported instead of shown. If rewardedListener is
                    // null, nothing is reported.
                    ads.rewardedListener?.onRewardedDisplayFailed(-5603)
                }
            }
            1 -> {
                val interstitialAd = ads.interstitialAd
                if (interstitialAd != null) {
                    interstitialAd.show(activity)
                } else {
                    // A missing interstitial ad is reported instead of shown. If
                    // interstitialListener is null, nothing is reported.
                    ads.interstitialListener?.onInterstitialDisplayFailed(-5603)
                }
            }
            2 -> {
                val metrics = DisplayMetrics()
                ActivityHolder.lazyValue
                // Throws if ActivityHolder holds no activity. The metrics come from that activity,
                // not from the activity passed in.
                val currentActivity = ActivityHolder.getInstance().activity!!
                currentActivity.windowManager.defaultDisplay.getMetrics(metrics)
                val densityDpi = metrics.densityDpi
                val widthInches = metrics.widthPixels.toDouble() / densityDpi
                val heightInches = metrics.heightPixels.toDouble() / densityDpi
                // Screens with a diagonal of at least 7 inches get the larger banner size.
                val adSize = if (sqrt((heightInches * heightInches + widthInches * widthInches).toDouble()) >= 7.0) {
                    AdSize.LEADERBOARD
                } else {
                    AdSize.BANNER
                }
                val view = AdView(activity)
                ads.bannerView = view
                view.setAdSize(adSize)
                view.adUnitId = placementId ?: ads.placementId
                // The banner's load reports to the banner waterfall, with its placement.
                view.adListener = object : AdListener() {
                    override fun onAdLoaded() {
                        ads.markInterstitialLoaded()
                        ads.bannerListener?.onBannerLoaded(ads.adType, ads.loadTime, ads.placementId)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        ads.bannerListener?.onBannerLoadFailed(ads.loadTime, ads.placementId, AdMobMediationAdapter.formatLoadError(ads, error), ads.adType)
                    }
                }
                view.loadAd(AdMobMediationAdapter.buildAdRequest())
            }
            3 -> {
                ads.handleBannerEvent()
            }
            else -> {
                ads.handleBannerEvent()
            }
        }
    }
}
