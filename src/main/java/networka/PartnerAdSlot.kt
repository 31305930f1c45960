package networka

import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.rewarded.RewardedAd

/** Where a partner holder puts the AdMob ad it loaded, for the show that follows. */
class PartnerAdSlot {
    @JvmField
    var interstitialAd: InterstitialAd? = null

    @JvmField
    var rewardedAd: RewardedAd? = null
}
