package variants

/** One A/B variant of the MAX client config's interstitial settings; it applies from build [minBuild] on. */
class InterstitialVariant(@JvmField val minBuild: Int)
