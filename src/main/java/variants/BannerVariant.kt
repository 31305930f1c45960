package variants

/** One A/B variant of the MAX client config's banner settings; it applies from build [minBuild] on. */
class BannerVariant(@JvmField val minBuild: Int)
