package bannerconfig

/**
 * The multiple-banners config, the value of the MAX controller's multiple-banners feature: [count]
 * banner ad units at most (indices 0 to count - 1).
 */
class BannerSettings {
    @JvmField
    var count: Int = 1
}
