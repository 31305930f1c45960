/*
 * Handles load events for a bid-based MBridge new-interstitial handler. Once its resources load,
 * it caches the handler and reports the price. A successful load caches the handler under key "5"
 * with format Interstitial2. It then gives priceCallback the price divided by 1000 and the ad
 * listener the raw price. A failed load resets a shared flag and clears the handler's video cache
 * before reporting the error. Show, click, close and completion callbacks are empty.
 */
package ads

import android.content.Context
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class InterstitialBidListener(
    val price: Double,
    val context: Context,
    val parent: MBridgeSsp,
    val bidHandler: MBBidNewInterstitialHandler,
    val timeout: Int,
    val adUnitId: String,
    val priceCallback: (Double) -> Unit,
    val adListener: CrackleAdListener
) : NewInterstitialListener {
    override fun onLoadCampaignSuccess(ids: MBridgeIds?) {

    }

    override fun onResourceLoadSuccess(ids: MBridgeIds?) {
        val data = CrackleAd(price, 0, 0)
        // Non-positive timeouts fall back to 230
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "5",
            CrackleAdFormat.Interstitial2,
            bidHandler,
            if (timeout <= 0) 230 else timeout,
            adUnitId,
            data
        )
        // For example, a price of 2500.0 gives priceCallback 2.5, while onAdLoaded still receives
        // 2500.0.
        val value = price / 1000.0
        priceCallback.invoke(value)
        adListener.onAdLoaded(price)
    }

    override fun onResourceLoadFail(ids: MBridgeIds?, message: String?) {
        // Resets the shared LoadState.rewardedActive flag to false before the failure is reported.
        LoadState.rewardedActive.set(false)
        bidHandler.clearVideoCache()
        // A null message becomes an empty string, and the error code is always 0.
        adListener.onAdFailedToLoad(AdsError(0, message ?: ""))
    }

    override fun onShowFail(ids: MBridgeIds?, message: String?) {

    }

    override fun onAdShow(ids: MBridgeIds?) {

    }

    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {

    }

    override fun onAdClicked(ids: MBridgeIds?) {

    }

    override fun onEndcardShow(ids: MBridgeIds?) {

    }

    override fun onVideoComplete(ids: MBridgeIds?) {

    }

    override fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?) {

    }
}
