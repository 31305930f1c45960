/*
 * Runs one BidMachine load chosen by taskType: 0 builds a rewarded ad, 1 an interstitial, and any
 * other value a banner. Each branch stores the new ad object on the adapter first, then attaches a
 * listener carrying the placement id, then calls load with a default request. The adapter
 * therefore already holds the object when listener callbacks arrive. Ad objects are built on the
 * application context of the given activity.
 */
package mediation.adapters

import android.app.Activity
import android.util.DisplayMetrics
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialRequest
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedRequest
import ads.mediation2.ActivityHolder
import placement.PlacementInfo

/**
 * Creates BidMachine ad components for [BidMachineAdapter].
 */
class BidMachineLoadTask(
    private val adapter: BidMachineAdapter,
    private val activity: Activity,
    private val placementInfo: PlacementInfo,
    private val taskType: Int,
) : Runnable {
    override fun run() {
        when (taskType) {
            0
            -> {
                adapter.rewardedAd = RewardedAd(activity.applicationContext)
                adapter.rewardedAd!!.setListener(BidMachineRewardedListener(adapter, placementInfo.placementId))
                adapter.rewardedAd!!.load(RewardedRequest.Builder().build())
            }
            1
            -> {
                adapter.interstitialAd = InterstitialAd(activity.applicationContext)
                adapter.interstitialAd!!.setListener(BidMachineInterstitialListener(adapter, placementInfo.placementId))
                adapter.interstitialAd!!.load(InterstitialRequest.Builder().build())
            }
            else
            -> {
                val dm = DisplayMetrics()
                // Screen metrics come from the activity that ActivityHolder reports as current,
                // not from the constructor's activity. The !! throws NullPointerException if no
                // activity is current.
                val hostActivity = ActivityHolder.getInstance().currentActivity!!
                hostActivity.windowManager.defaultDisplay.getMetrics(dm)
                // Floating-point division yields fractional inches. For example, 1080×2400 px at 420 dpi gives
                // about 2.57 and 5.71, a diagonal of about 6.27, and so 320x50.
                val widthDp = dm.widthPixels.toDouble() / dm.densityDpi
                val heightDp = dm.heightPixels.toDouble() / dm.densityDpi
                val diagonalInches = Math.sqrt(
                    (
                        heightDp * heightDp +
                            widthDp * widthDp
                        ).toDouble(),
                )
                // A diagonal of 7.0 or more picks the wide size. For example, 1536×2048 px at 320
                // dpi gives 4.8 and 6.4, a diagonal of 8.0, and so 728x90.
                val bannerSize = if (diagonalInches >= 7.0) {
                    BannerSize.Size_728x90
                } else {
                    BannerSize.Size_320x50
                }
                adapter.bannerView = BannerView(activity.applicationContext)
                adapter.bannerView!!.setListener(BidMachineBannerListener(adapter, placementInfo.placementId))
                adapter.bannerView!!.load(BannerRequest.Builder().setSize(bannerSize).build())
            }
        }
    }
}
