package mediation.max.banner

import app.feature.FeatureConfigHolder

/**
 * The multiple banners' runtime: the load and refresh intervals (seconds), the config id sent with
 * the tracking, and how many loaded units get a price ceiling before floors take over.
 */
class MultipleBannersConfig {
    var loadInterval = 30
    var refreshInterval = 30
    var bannerConfigId = ""
    var ceilThreshold = 2
    /** Free RAM (MB) a new banner unit needs before it is initialised; -1 turns the check off. */
    var minMemoryAvailable = -1
}

/** The multiple-banners feature's runtime, made with its defaults on first use. */
val FeatureConfigHolder.bannersConfig: MultipleBannersConfig
    get() = delegate as? MultipleBannersConfig ?: MultipleBannersConfig().also { delegate = it }
