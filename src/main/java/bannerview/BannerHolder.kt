package bannerview

/** The multiple banners, as the pause save names the banner holder it pauses. */
typealias BannerHolder = mediation.max.banner.MaxMultipleBanners
