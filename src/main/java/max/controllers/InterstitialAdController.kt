package max.controllers

import com.applovin.mediation.ads.MaxInterstitialAd

/** Holds one MAX interstitial; the destroy task posted for it detaches its listeners and clears it. */
class InterstitialAdController {
    var interstitialAd: MaxInterstitialAd? = null
}
