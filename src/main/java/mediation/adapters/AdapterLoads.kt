package mediation.adapters

import placement.PlacementInfo

/**
 * Starts the load of [placementInfo] on this adapter for the external waterfall's format
 * ([requestType]: 0 banner, 1 interstitial, otherwise rewarded) through the adapter's load entry
 * for it; false when the network cannot load now (its listener cleared, its SDK not started, no
 * activity). The BidMachine adapter names its entries after another format: the entry whose
 * guard reads the format's listener is the one called.
 */
fun AdAdapter.startLoad(placementInfo: PlacementInfo, requestType: Int): Boolean = when (this) {
    is AdMobMediationAdapter -> when (requestType) {
        0 -> canShowBanner(placementInfo)
        1 -> canShowInterstitial(placementInfo)
        else -> canShowRewarded(placementInfo)
    }
    is BidMachineAdapter -> when (requestType) {
        0 -> canShowInterstitial(placementInfo)
        1 -> canShowBanner(placementInfo)
        else -> canShowRewarded(placementInfo)
    }
    is ChartboostAdapter -> when (requestType) {
        0 -> canLoadBanner(placementInfo)
        1 -> canShowInterstitial(placementInfo)
        else -> canShowRewarded(placementInfo)
    }
    is FyberAdapter -> when (requestType) {
        0 -> canLoadBanner(placementInfo)
        1 -> canLoadInterstitial(placementInfo)
        else -> canLoadRewarded(placementInfo)
    }
    is HyBidAdapter -> when (requestType) {
        0 -> canLoadBanner(placementInfo)
        1 -> canShowInterstitial(placementInfo)
        else -> canShowRewarded(placementInfo)
    }
    is InMobiMediationAdapter -> when (requestType) {
        0 -> canLoadBanner(placementInfo)
        1 -> canLoadInterstitial(placementInfo)
        else -> canLoadRewarded(placementInfo)
    }
    is IronSourceDemandOnlyAdapter -> when (requestType) {
        0 -> canShowBanner(placementInfo)
        1 -> canShowInterstitial(placementInfo)
        else -> canShowRewarded(placementInfo)
    }
    is UnityAdapter -> when (requestType) {
        0 -> canShowBanner(placementInfo)
        1 -> canShowInterstitial(placementInfo)
        else -> canShowRewarded(placementInfo)
    }
    is VungleAdapter -> when (requestType) {
        0 -> canLoadBanner(placementInfo)
        1 -> canShowInterstitial(placementInfo)
        else -> canShowRewarded(placementInfo)
    }
    else -> false
}
