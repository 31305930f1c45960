package ads.itcaching

/**
 * Interstitial caching read as the target of the impression revenue hook (MaxAdEventListener):
 * V3 caching counts as on once the revenue cache was filled from the impression history, the
 * CPM automation is the dynamic bids it feeds, and the cache holds the latest priceHistImps
 * revenues.
 */
val ITCachingFeature.target: ITCachingFeature
    get() = this

val ITCachingFeature.cachingV3Enabled: Boolean
    get() = revenueCacheReady

val ITCachingFeature.cpmCeilAutomationEnabled: Boolean
    get() = dynamicBidsEnabled

var ITCachingFeature.revenueList: List<Double>
    get() = revenueCache
    set(value) {
        revenueCache = value
    }

val ITCachingFeature.runtime: CachingV3Runtime
    get() = config

val CachingV3Runtime.revenueCacheSize: Int
    get() = priceHistImps
