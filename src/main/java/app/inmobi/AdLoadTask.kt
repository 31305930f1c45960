/*
 * Starts one Google Mobile Ads load for a placement: type 0 loads a rewarded ad, and any other
 * type loads an interstitial. Each branch first destroys the holder's current ad of that kind and
 * records the price as that kind's revenue. It then keeps the new load callback on the holder and
 * calls the SDK load. The load callback later stores the ad and reports back through the AdBridge.
 */
package app.inmobi

import android.app.Activity
import app.ads3.AdRequestFactory
import app.download.Logger2
import app.mediation3.AdBridge
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

class AdLoadTask(
    private val price: Double,
    private val placement: String,
    private val adHolder: AdmobNetwork,
    private val activity: Activity,
    private val listener: AdBridge,
    private val type: Int
) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                // The price is multiplied by 1000 and turned into text for the request builder, so
                // 0.5 becomes "500.0".
                val cpmCents = (price * 1000).toString()
                val request = AdRequestFactory.buildAdRequest(cpmCents, placement).build()
                adHolder.destroyRewardedAd()
                // This is set before the load starts because RewardedLoadCallback reads
                // rewardedRevenue when the ad arrives and reports it as the ad's price.
                adHolder.rewardedRevenue = price
                Logger2.debug("DalvaVel:", "PbAdmob: rewarded: load: sending load request")
                val callbacks =
                    RewardedLoadCallback(placement, adHolder, listener).also {
                        adHolder.rewardedState = it
                    }
                RewardedAd.load(activity, placement, request, callbacks)
            }

            else -> {
                val cpmCents = (price * 1000).toString()
                val request = AdRequestFactory.buildAdRequest(cpmCents, placement).build()
                adHolder.destroyInterstitialAd()
                adHolder.interstitialRevenue = price
                Logger2.debug("DalvaVel:", "PbAdmob: interstitial: load: sending load request to $placement")
                Logger2.debug(
                    "DalvaVel:",
                    "PbAdmob: interstitial: getInterstitialLoadCallbacks: creating callbacks for placement: $placement"
                )
                // Same as the rewarded branch: each load binds its own placement.
                val callbacks =
                    InterstitialLoadCallback(placement, adHolder, listener).also {
                        adHolder.interstitialState = it
                    }
                InterstitialAd.load(activity, placement, request, callbacks)
            }
        }
    }
}
