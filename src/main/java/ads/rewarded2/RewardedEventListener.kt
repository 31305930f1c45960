/*
 * Receives paid-event and reward callbacks from the Google Mobile Ads SDK for one RewardedAdHolder
 * and forwards them to the AdmobAds object behind the holder's SdkBridge target. Revenue is
 * converted from micros to currency units and tagged with source details from the held ad's
 * response info. Rewards are passed on by ad unit name only.
 */
package ads.rewarded2

import app.ad.AdSourceInfo
import app.ads3.AdmobAds
import app.download.Logger2
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem

class RewardedEventListener(val holder: RewardedAdHolder) : OnPaidEventListener, OnUserEarnedRewardListener {

    override fun onPaidEvent(adValue: AdValue) {
        Logger2.debug("MultiMediation:", "adRevenueReceived for rewarded")
        val rewardedAd = holder.rewardedAd
        val responseInfo = rewardedAd?.responseInfo
        // Revenue is still reported when no ad or response info is present, using an empty
        // AdSourceInfo.
        val adData = if (responseInfo != null) {
            AdSourceInfo(
                responseInfo.loadedAdapterResponseInfo?.adSourceName,
                responseInfo.responseId,
                responseInfo.loadedAdapterResponseInfo?.adSourceInstanceId
            )
        } else {
            AdSourceInfo()
        }
        val currencyCode = adValue.currencyCode
        val precisionType = adValue.precisionType.toString()
        Logger2.debug(
            "MultiMediation:", "adRevenueReceived value:" +
                adValue.getValueMicros() + " " + currencyCode + " " + precisionType
        )
        (holder.adManager.target as AdmobAds).onRevenuePaid(
            adValue.getValueMicros().toDouble() / 1000000,
            adData,
            holder.adUnitName
        )
    }

    override fun onUserEarnedReward(rewardItem: RewardItem) {
        val amount = rewardItem.amount
        val type = rewardItem.type
        Logger2.debug(
            "MultiMediation:",
            "admob: rewarded: user earned reward: $amount $type"
        )
        // Only the ad unit name reaches the decision maker. The reward amount and type are logged
        // and not passed on.
        val adUnitName = holder.adUnitName
        val admobAds = holder.adManager.target as AdmobAds
        Logger2.debug("MultiMediation:", "admobAds: onUserEarnedReward: $adUnitName")
        admobAds.decisionMaker.onUserEarnedReward(adUnitName)
    }

}
