package variants

/** One A/B variant of the MAX client config's rewarded settings; it applies from build [minBuild] on. */
class RewardedVariant(@JvmField val minBuild: Int)
