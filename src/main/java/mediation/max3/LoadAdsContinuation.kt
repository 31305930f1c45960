package mediation.max3

// Runs the interstitial check and reload for this controller
suspend fun MaxController.loadAds() {
    // This delegates to the companion check and passes this controller explicitly.
    MaxController.checkAndReloadInterstitials(this)
}
