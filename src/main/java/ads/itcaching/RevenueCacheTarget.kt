package ads.itcaching

/**
 * Interstitial caching read as the target of the impression revenue hook (MaxAdEventListener); the
 * V3 switches and the revenue cache it reads there are in mediation.max3's SessionFeatures.
 */
val ITCachingFeature.target: ITCachingFeature
    get() = this
