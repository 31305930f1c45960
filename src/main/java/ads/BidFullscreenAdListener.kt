/*
 * Adapts MBridge fullscreen callbacks to a CrackleAdListener, and Kotlin delegation forwards
 * members that are not overridden to the delegate. The handler is held as Any and cast when it is
 * used. The interstitial close and show-fail paths expect MBBidNewInterstitialHandler, while
 * onAdDismissed and onAdFailedToShow expect MBBidRewardVideoHandler, so the handler passed in must
 * match the callbacks that fire. Each closing path resets a LoadState flag, clears the video
 * cache, then notifies the delegate.
 */
package ads

import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener
import com.mbridge.msdk.out.MBBidRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class BidFullscreenAdListener(
    private val handler: Any,
    private val onDisplayed: () -> Unit,
    private val delegate: CrackleAdListener,
) : NewInterstitialListener, CrackleAdListener by delegate {

    /**
     * Overridden empty, so load results are not forwarded to the delegate.
     */
    override fun onAdLoaded(v: Double) {}

    override fun onLoadCampaignSuccess(ids: MBridgeIds?) {}
    override fun onResourceLoadSuccess(ids: MBridgeIds?) {}
    override fun onResourceLoadFail(ids: MBridgeIds?, msg: String?) {}
    override fun onAdClicked(ids: MBridgeIds?) { delegate.onAdClicked() }
    override fun onAdDismissed() {
        LoadState.rewardedActive.set(false)
        (handler as MBBidRewardVideoHandler).clearVideoCache()
        delegate.onAdDismissed()
    }
    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
        LoadState.interstitialActive.set(false)
        (handler as MBBidNewInterstitialHandler).clearVideoCache()
        delegate.onAdDismissed()
    }
    override fun onAdCloseWithNIReward(ids: MBridgeIds?, info: RewardInfo?) {}
    override fun onShowFail(ids: MBridgeIds?, msg: String?) {
        LoadState.interstitialActive.set(false)
        (handler as MBBidNewInterstitialHandler).clearVideoCache()
        // The error code is fixed at 0, and a null message becomes an empty string.
        delegate.onAdFailedToShow(AdsError(0, msg ?: ""))
    }
    override fun onVideoComplete(ids: MBridgeIds?) {}
    /**
     * Both display callbacks run onDisplayed before notifying the delegate.
     */
    override fun onAdDisplayed() {
        onDisplayed.invoke()
        delegate.onAdDisplayed()
    }
    override fun onAdShow(ids: MBridgeIds?) {
        onDisplayed.invoke()
        delegate.onAdDisplayed()
    }
    override fun onEndcardShow(ids: MBridgeIds?) {}
    /**
     * Empty, so load failures never reach the delegate through this listener.
     */
    override fun onAdFailedToLoad(adsError: AdsError) {}
    override fun onAdFailedToShow(adsError: AdsError) {
        LoadState.rewardedActive.set(false)
        (handler as MBBidRewardVideoHandler).clearVideoCache()
        delegate.onAdFailedToShow(adsError)
    }
}
