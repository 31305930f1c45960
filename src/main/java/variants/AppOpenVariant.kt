package variants

/** One A/B variant of the MAX client config's app-open settings; it applies from build [minBuild] on. */
class AppOpenVariant(@JvmField val minBuild: Int)
