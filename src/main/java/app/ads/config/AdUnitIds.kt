package app.ads.config

/**
 * The post-bid networks' placement ids, per game ("<gameId>_0") and then per ad type (1
 * interstitial, 3 rewarded): InMobi ("im"), BidMachine ("bd") and AdMob ("am"). No game ships
 * ids for them here, so a lookup finds none and the network's show returns at its
 * "invalid network placement id" check.
 */
object AdUnitIds {
    val unitIdsByPlacement = HashMap<String, Map<Int, String>>()
    val bidderUnitIds = HashMap<String, Map<Int, String>>()
    val admobUnitIds = HashMap<String, Map<Int, String>>()
}
