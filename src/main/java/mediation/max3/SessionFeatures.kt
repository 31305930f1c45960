package mediation.max3

import ad.model.AdUnitData
import ads.itcaching.CachingV3Runtime
import ads.itcaching.ITCachingFeature
import ads.pricing.PriceCeilingBannerRuntimeData
import app.ceiling.BannerCeilingState
import app.ceiling.priceCeilingBannerConfig
import app.mediation3.AdBridge
import sdk.AdSdk
import ads.mediation2.MediationManager
import app.ads6.AutomationData
import app.config.PlacementSlots
import app.feature.FeatureConfigHolder
import app.handler.EventHandler
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/** The session's ad settings: rewarded placements stay out of mid-puzzle ads unless allowed. */
object SessionAdSettings {
    val config: SessionAdSettings
        get() = this

    var allowRewardedInMidPuzzle = false
}

val EventHandler.settings: SessionAdSettings
    get() = SessionAdSettings

/** The rewarded features: the toggle adds the interstitial slots in its [PlacementSlots] to the rewarded placements. */
object RvFeatures {
    val toggle: Any = FeatureConfigHolder(0).apply { delegate = PlacementSlots() }
}

val EventHandler.rvFeatures: RvFeatures
    get() = RvFeatures

/** Interstitial placements take rewarded calls while rewarded videos may run as interstitials. */
val ITCachingFeature.isRvPlacementEnabled: Boolean
    get() = rewardedVideoAsInterstitialEnabled

/** Logs ad unit events of the session to the MAX ad tracking. */
object AdEventLogger {
    /** A load with the per-format loaded counts, "@"-joined. */
    fun logAdEvent(adUnit: AdUnitData?, action: String, counts: List<Int>) {
        if (adUnit != null) MediationManager.logAdUnitEvent(adUnit, action, "", "", counts.joinToString("@"))
    }

    /** An event of a category (e.g. "admonPreloading") with its reason and value. */
    fun logAdEvent(adUnit: AdUnitData?, category: String, reason: String, value: Int) {
        if (adUnit != null) MediationManager.logAdUnitEvent(adUnit, category, "", reason, value.toString())
    }

    fun getAdmonLogger(): AdEventLogger = this
}

val EventHandler.adEventLogger: AdEventLogger
    get() = AdEventLogger

/** The automation label of [adUnit] from the automation data's "adUnitLabel"; "" when none. */
internal fun AutomationData.Companion.getLabel(adUnit: AdUnitData): String = try {
    instance.getUserData("adUnitLabel")[adUnit.adUnitId]?.jsonPrimitive?.contentOrNull ?: ""
} catch (e: Exception) {
    ""
}

/** An automation "LoadAfter" delay has passed: the load is delivered again, marked handled. */
class LoadAfterTask(
    private val controller: MaxController,
    private val maxAd: MaxAdInfo,
    @Suppress("UNUSED_PARAMETER") continuation: kotlin.coroutines.Continuation<Unit>?,
) : suspend () -> Unit {
    override suspend fun invoke() {
        controller.getAdUnitData(maxAd.adUnitId)?.loadAfterHandled = true
        controller.onAdLoaded(maxAd)
    }
}

/** Interstitial caching's V3 revenue cache, where the MAX listener appends impression revenues. */
val ITCachingFeature.target: ITCachingFeature
    get() = this

/** V3 caching runs while the host has it on. */
val ITCachingFeature.cachingV3Enabled: Boolean
    get() = AdSdk.instance.host?.isItCachingV3Enabled() == true

/** The ceilings follow the revenue cache while dynamic bids are on. */
val ITCachingFeature.cpmCeilAutomationEnabled: Boolean
    get() = dynamicBidsEnabled

var ITCachingFeature.revenueList: List<Double>
    get() = revenueCache
    set(value) {
        revenueCache = value
    }

val ITCachingFeature.runtime: CachingV3Runtime
    get() = config

/** The cache keeps the latest priceHistImps revenues, as many as it is filled with. */
val CachingV3Runtime.revenueCacheSize: Int
    get() = priceHistImps

/** The price ceiling banner feature of the banner features, where the MAX listener updates it. */
val AdBridge.priceCeilingBanner: BannerCeilingState
    get() = priceCeilingBannerConfig

/** The runtime's minimum impressions per bucket, keyed by the bucket's lower bound. */
val PriceCeilingBannerRuntimeData.minImpressionsPerBucket: MutableMap<String, Int>
    get() = minBannerImpsFromEligibleDay
