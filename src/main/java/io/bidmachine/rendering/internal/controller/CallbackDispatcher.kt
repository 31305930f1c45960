/*
 * Bundles several unrelated callbacks into one class, and the constructor's kind number picks what
 * each interface method does. One instance can act as a database-row mapper, a Bundle creator, an
 * executor factory, a player listener event or the AppLovin start-up listener. The start-up
 * callback does most of the work: it logs tracking and registers the Amazon ads SDK. It then
 * copies remote-config ad unit ids into the banner, interstitial, rewarded and app-open holders,
 * and initialises and loads each format in that order. Last, it marks the MAX controller
 * initialised, launches a queued load and notifies the session hub.
 */
package io.bidmachine.rendering.internal.controller

import adapter.PlatformComponentAdapter
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import ad.model.AdUnitData as AdUnit
import mediation.max2.MaxController as AdUnitManager
import ads.mediation2.MediationManager as Tracker
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import sdk.AdSdk as AppServices
import mediation.max.AppOpenManager
import bannerconfig.BannerSettings
import app.ads.callbacks.ErrorAndEventHandler as Callback
import com.amazon.device.ads.AdRegistration
import com.amazon.device.ads.MRAIDPolicy
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.google.android.exoplayer2.drm.DrmInitData
import com.google.android.exoplayer2.metadata.Metadata
import com.google.firebase.concurrent.ExecutorsRegistrar
import app.mediation3.AdBridge as Slot
import app.remoteconfig.RemoteConfig as MediationConfig
import com.google.firebase.components.ComponentContainer
import com.google.firebase.inject.Deferred.DeferredHandler
import com.google.firebase.inject.Provider
import com.google.android.exoplayer2.ExoTimeoutException as PlayerTimeoutException
import com.google.firebase.concurrent.UiExecutor
import com.google.firebase.components.ComponentFactory
import app.feature.FeatureConfigHolder as FeatureFlag
import com.google.common.base.Function as MappingFunction
import ads.itcaching.ITCachingFeature as InterstitialSettings
import androidx.media3.extractor.text.CuesWithTiming
import io.bidmachine.rendering.internal.PendingAction
import io.bidmachine.util.Executable
import java.util.concurrent.ScheduledExecutorService
import app.sensor.AppUtils
import com.google.common.base.MoreObjects as ObjectUtils
import ads.mediation2.ActivityHolder as ActivityTracker
import ads.mediation2.analytics
import ads.mediation2.features
import ads.mediation2.mediationManager
import ads.mediation2.session
import app.sdk.util.logAdUnitsComputed
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.Bundleable.Creator as BundleableCreator
import com.google.android.exoplayer2.MediaItem.ClippingConfiguration
import com.google.android.exoplayer2.MediaItem.ClippingConfiguration.Builder as ClippingConfigurationBuilder
import com.google.android.exoplayer2.MediaItem.ClippingProperties
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.Format.Builder as FormatBuilder
import com.google.android.exoplayer2.HeartRating
import com.google.android.exoplayer2.MediaItem.LiveConfiguration
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.MediaMetadata.Builder as MediaMetadataBuilder
import com.google.android.exoplayer2.PercentageRating
import com.google.android.exoplayer2.Timeline.Period
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Rating
import com.google.android.exoplayer2.Player.Listener as RepeatModeListener
import com.google.android.exoplayer2.MediaItem.RequestMetadata
import com.google.android.exoplayer2.StarRating
import com.google.android.exoplayer2.ThumbRating
import com.google.android.exoplayer2.Tracks.Group as TracksGroup
import com.google.android.exoplayer2.Timeline.Window
import mediation.max3.MaxController
import mediation.max3.loadAds
import mediation.max3.MaxAdEventListener as MaxListener
import mediation.max.banner.MaxMultipleBanners as MultipleBanners
import interstitial.MaxMultipleInterstitials as MultipleInterstitials
import persistence.StoreFunction
import com.google.android.datatransport.runtime.util.PriorityMapping
import app.ads7.AppOpenAdCache as AppOpenRegistry
import app.ads7.AdViewCache as BannerRegistry
import history.HistoricData as SelectiveInitConfig
import session.SessionHub
import interstitial.single.MaxInterstitials as Interstitials
import com.google.android.exoplayer2.source.TrackGroup
import app.ads.RetryWaitCoroutine as InterstitialTimeoutTask
import time.WallClock as Timestamps
import toggles.Toggle
import app.download.CoroutineLauncher as Coroutines
import app.download.Logger2 as Logger
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.ListenerSet.Event as ListenerEvent
import util.PlatformComponent
import com.google.android.exoplayer2.video.ColorInfo

/**
 * kind is a val, so it never changes after construction, and every interface method switches on
 * it. An instance only does something meaningful for the methods its kind was chosen for; an
 * unlisted kind falls to the else branch of whichever method is called.
 */
class CallbackDispatcher(@JvmField val kind: Int) :
    Executable<Any?>,
    StoreFunction<Any?, Any?>,
    AppLovinSdk.SdkInitializationListener,
    MappingFunction<Any?, Any?>,
    DeferredHandler<Any?>, ComponentFactory<Any?>, ListenerEvent<Any?>, BundleableCreator<Bundleable> {

    override fun handle(provider: Provider<Any?>) {
    }

    /**
     * Maps its argument by kind: kinds 1 to 3 expect a Cursor, and 5 and 6 expect a
     * CuesWithTiming. Every other kind, including 4, wraps a PlatformComponent, so an argument of
     * the wrong type fails with ClassCastException at the cast.
     */
    override fun apply(value: Any?): Any? {
        return when (kind) {
            1 -> {
                val cursor = value as Cursor
                val result = ArrayList<Any?>()
                // Walks the cursor from its current position to its end and builds one
                // TransportContext per row. The cursor is not closed here, and a cursor with no
                // rows left yields an empty list.
                while (cursor.moveToNext()) {
                    val builder = TransportContext.builder()
                    // Column 1 holds the backend name and column 2 the integer priority, turned
                    // back into a Priority through PriorityMapping. Column 0 is not read by this
                    // mapping.
                    builder.setBackendName(cursor.getString(1))
                    builder.setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                    // Extras are stored as Base64 text. A null column gives null extras rather
                    // than an empty array, and flag 0 is Base64.DEFAULT.
                    val extrasBase64 = cursor.getString(3)
                    builder.setExtras(if (extrasBase64 == null) null else Base64.decode(extrasBase64, 0))
                    result.add(builder.build())
                }
                result
            }
            2 -> {
                val cursor = value as Cursor
                // Only the first remaining row is read. With no row the result is null; otherwise
                // column 0 is boxed as a Long, so a row holding 42 yields 42L.
                if (!cursor.moveToNext()) {
                    null
                } else {
                    java.lang.Long.valueOf(cursor.getLong(0))
                }
            }
            3 -> {
                val cursor = value as Cursor
                // True when the cursor reports at least one row in total, whatever its current
                // position is.
                cursor.count > 0
            }
            // Kinds 5 and 6 return the cue group's start time and its duration, both in
            // microseconds and boxed as Long.
            5 -> (value as CuesWithTiming).startTimeUs
            6 -> (value as CuesWithTiming).durationUs
            else -> PlatformComponentAdapter(value as PlatformComponent)
        }
    }

    /**
     * Each kind rebuilds one type from a Bundle keyed by that type's FIELD_ constants, through that
     * type's CREATOR.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        // Kinds 16 to 28 each name one creator. Every other kind, not only one value, reaches the
        // Tracks.Group creator, so a wrong kind parses the Bundle as a track group.
        return when (kind) {
            16 -> {
                // Format
                return Format.CREATOR.fromBundle(bundle)
            }
            17 -> {
                // HeartRating
                return HeartRating.CREATOR.fromBundle(bundle)
            }
            18 -> {
                // MediaItem
                return MediaItem.CREATOR.fromBundle(bundle)
            }
            19 -> {
                // ClippingConfiguration
                return ClippingConfiguration.CREATOR.fromBundle(bundle)
            }
            20 -> {
                // LiveConfiguration
                return LiveConfiguration.CREATOR.fromBundle(bundle)
            }
            21 -> {
                // RequestMetadata
                return RequestMetadata.CREATOR.fromBundle(bundle)
            }
            22 -> {
                // MediaMetadata
                return MediaMetadata.CREATOR.fromBundle(bundle)
            }
            23 -> {
                // PercentageRating
                return PercentageRating.CREATOR.fromBundle(bundle)
            }
            24 -> {
                // Rating, dispatched by its stored type
                return Rating.CREATOR.fromBundle(bundle)
            }
            25 -> {
                // StarRating
                return StarRating.CREATOR.fromBundle(bundle)
            }
            26 -> {
                // ThumbRating
                return ThumbRating.CREATOR.fromBundle(bundle)
            }
            27 -> {
                // Period
                return Period.CREATOR.fromBundle(bundle)
            }
            28 -> {
                // Window
                return Window.CREATOR.fromBundle(bundle)
            }
            else -> {
                // TracksGroup
                return TracksGroup.CREATOR.fromBundle(bundle)
            }
        }
    }

    /**
     * Kinds 8, 9 and 10 take the first, second and third component of a freshly built
     * ExecutorsRegistrar and run that component's factory against the given container. A registrar
     * with fewer components would throw IndexOutOfBoundsException. Every other kind returns the
     * shared UiExecutor instance.
     */
    override fun create(container: ComponentContainer): Any? {
        return when (kind) {
            8 -> ExecutorsRegistrar().components[0].factory.create(container) as ScheduledExecutorService?
            9 -> ExecutorsRegistrar().components[1].factory.create(container) as ScheduledExecutorService?
            10 -> ExecutorsRegistrar().components[2].factory.create(container) as ScheduledExecutorService?
            else -> UiExecutor.INSTANCE
        }
    }

    /**
     * Calls perform() synchronously and ignores kind. An argument that is not a PendingAction
     * throws ClassCastException.
     */
    override fun execute(value: Any?) {
        (value as PendingAction).perform()
    }

    /**
     * Fires one Player.Listener callback chosen by kind: 13 reports a player error, 14 a seek
     * discontinuity, and any other kind the first rendered frame.
     */
    override fun invoke(target: Any) {
        val kind = this.kind
        val listener = target as RepeatModeListener
        when (kind) {
            13 -> {
                // Kind 13 wraps a timeout exception built with argument 1 in an unexpected-type
                // ExoPlaybackException carrying error code 1003, then passes it to onPlayerError.
                val timeout = PlayerTimeoutException(1)
                listener.onPlayerError(ExoPlaybackException.createForUnexpected(timeout, 1003))
            }
            14 -> listener.onPositionDiscontinuity(Player.DISCONTINUITY_REASON_SEEK)
            else -> listener.onRenderedFirstFrame()
        }
    }

    /**
     * Runs when AppLovin reports its SDK initialised. The steps keep a fixed order: tracking,
     * Amazon registration, ad unit id updates, per-format initialisation, then the ready signals.
     * The init steps look up the ad units that the update steps saved under each key. The
     * suppression covers the unchecked casts of config lists to List<String>.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration) {
        // Both the mediation wrapper and its primary MaxController must already exist. The !!
        // throws NullPointerException if they are missing, and none of the start-up below runs.
        val adsSlot = AppServices.getInstance().mediationManager.maxWrapper!!
        val controller = (adsSlot.primary as MaxController?)!!
        Logger.debug("Mediation: Max:", "MaxController: Ad SDK initialization finished")
        val fetchedAt = (AppServices.getInstance().analytics.remoteStore.config as MediationConfig).runtimeDownloadTime
        val versionCode = AppServices.getInstance().session.getBuildNumber().toString()
        // Pairs whether remote config was ever fetched with its fetch time. A time of 0 gives
        // "false@0", and 1700 gives "true@1700".
        val fetchStatus = "${fetchedAt > 0L}@$fetchedAt"
        Tracker.logMaxTracking("", "init_callback", fetchStatus, "success", "", versionCode)
        // Consent is logged as the consent flag and the inverse of do-not-sell, each followed by
        // "@true". A user who consented and did not opt out yields "true@true" twice.
        val consentStatus = "${AppLovinPrivacySettings.hasUserConsent(AppServices.getInstance().context)}@true"
        val doNotSellStatus = "${!AppLovinPrivacySettings.isDoNotSell(AppServices.getInstance().context)}@true"
        Tracker.logMaxTracking("", "consent", consentStatus, doNotSellStatus, "", "")

        Logger.debug("Mediation: Max:", "MaxController: checkAndInitNetworks")
        val apsState = controller.amazonFeatures
        // Amazon registration runs only when at least one of the banner, interstitial or w2e
        // statuses is on and adsEnabled is still false. adsEnabled is set at the end of the block,
        // so later calls skip registration.
        if ((apsState.bannerStatus || apsState.interstitialStatus || apsState.w2eStatus) && !apsState.adsEnabled) {
            val apsAppId = AppUtils.getGameSpecificValue("APS_APP_ID")
            // Registration is skipped when the game-specific app id is empty or is the literal
            // text "null".
            if (apsAppId.length != 0 && apsAppId != "null") {
                val apsSlot = AppServices.getInstance().mediationManager.maxWrapper!!
                (apsSlot.primary as MaxController?)!!
                // Registration needs a current activity. Without one the !! throws, and the rest
                // of start-up does not run.
                val activity = ActivityTracker.getInstance().currentActivity!!
                AdRegistration.getInstance(apsAppId, activity)
                // Declares MRAID versions 1.0, 2.0 and 3.0 under the custom policy. Testing and
                // logging are switched on only when remote config reports test mode.
                AdRegistration.setMRAIDSupportedVersions(arrayOf("1.0", "2.0", "3.0"))
                AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM)
                if (AppServices.getInstance().remoteConfig().isTestMode()) {
                    AdRegistration.enableTesting(true)
                    AdRegistration.enableLogging(true)
                }
                apsState.adsEnabled = true
            }
        }

        Logger.debug("Mediation: Max:", "MaxController: updateAdUnits")
        // Remote config carries five id lists, which this method uses in order for banners,
        // interstitials, RV backfill, rewarded and app open. Each list is read fresh from the
        // config at its own step.
        val bannerIds = (AppServices.getInstance().analytics.remoteStore.config as MediationConfig).adUnits.firstList
        val settings = controller.settings
        val hasBannerIds = !bannerIds.isEmpty()
        val banners = controller.bannerController
        // Banner ids are applied only when the list is non-empty and remote config enables
        // banners. Otherwise the existing banner ad units keep their ids.
        if (hasBannerIds) {
            if (AppServices.getInstance().remoteConfig().isBannerEnabled()) {
                // The feature flag reached through the banner owner's settings picks multi-banner
                // mode over the single-banner path. The init step below repeats the same check, so
                // both steps take the same branch.
                if ((((banners.owner as MaxController).settings.f_3 as Slot).secondary as FeatureFlag).enabled) {
                    val multipleBanners = banners.multipleController as MultipleBanners
                    Logger.debug("Mediation: Max:", "MaxMultipleBanners: updateAdUnit $bannerIds")
                    logAdUnitsComputed("BANNER", bannerIds as List<String>)
                    if ("BANNER" != "null") {
                        if (!bannerIds.isEmpty()) {
                            val size = bannerIds.size
                            // Each id gets a positional key made from the lowercased type and its
                            // index, so ids [a, b] get keys "banner_0" and "banner_1".
                            for (i in 0 until size) {
                                val prefix = "BANNER".lowercase()
                                val key = prefix + "_" + i
                                val adUnitId = bannerIds[i] as String
                                val adUnit = multipleBanners.getAdUnitByName(key)
                                // An existing unit keeps its object and only swaps its id; it is
                                // then saved again and its new id is mapped back to the key. A key
                                // with no unit yet goes through initialiseAdUnit with false as its
                                // third argument.
                                if (adUnit != null) {
                                    adUnit.adUnitId = adUnitId
                                    multipleBanners.saveAdUnit(key, adUnit)
                                    controller.adUnitManager.registerAdUnitId(adUnit.adUnitId, key)
                                } else {
                                    multipleBanners.initialiseAdUnit(key, adUnitId, false)
                                }
                            }
                        } else {
                            Logger.error(
                                "Mediation: Max:",
                                "MaxMultipleBanners: parameter name not valid for multiple banner in updateAdUnit"
                            )
                        }
                    } else {
                        Logger.error(
                            "Mediation: Max:",
                            "MaxMultipleBanners: parameter name not valid for multiple banner in updateAdUnit"
                        )
                    }
                } else {
                    val singleBanners = banners.singleController as AdUnitManager
                    // Single-banner mode uses only the first id in the list.
                    val bannerId = if (!bannerIds.isEmpty()) bannerIds[0] as String else ""
                    Logger.debug("Health: Mediation:", "AdUnitsComputed: BANNER adUnit - " + bannerId)
                    Tracker.logHealth("mediation_adunits", "BANNER", bannerId, "", "")
                    Logger.debug("Mediation: Max:", "MaxBanners: updateAdUnit " + bannerId)
                    // A blank id or the text "null" is rejected before any unit is built.
                    // createBannerAdUnit can still return null, which is only logged, and nothing
                    // is saved in that case.
                    if ("BANNER" != "null" && bannerId.length != 0 && bannerId != "null") {
                        val adUnit = AdUnitManager.createBannerAdUnit(bannerId)
                        if (adUnit == null) {
                            Logger.warn("Mediation: Max:", "MaxBanners: Banner could not assign ad unit Id")
                        } else {
                            val key = adUnit.key
                            // Saves the unit under its key and registers its id against that key,
                            // so lookups by either one find this unit.
                            singleBanners.saveBannerAdUnit(key, adUnit)
                            controller.adUnitManager.registerAdUnitId(adUnit.adUnitId, key)
                        }
                    } else {
                        Logger.error("Mediation: Max:", "MaxBanners: parameter name not valid for banner in updateAdUnit")
                    }
                }
            }
        }

        // Interstitial ids are pushed under the INTERSTITIAL placement only when at least one is
        // configured.
        val interstitialIds = (AppServices.getInstance().analytics.remoteStore.config as MediationConfig).adUnits.secondList as List<String>
        val hasInterstitialIds = !interstitialIds.isEmpty()
        val interstitials = controller.interstitials
        if (hasInterstitialIds) {
            interstitials.updateAdUnits("INTERSTITIAL", interstitialIds)
        }
        val rvBackfillIds = (AppServices.getInstance().analytics.remoteStore.config as MediationConfig).adUnits.thirdList as List<String>
        // Backfill ids are applied only when rewarded mode is off. With rewarded mode on, both
        // interstitial init paths below also skip the RV_BACKFILL placement.
        if (!rvBackfillIds.isEmpty() &&
            !(AppServices.getInstance().features.rewardedMode.value as FeatureFlag).enabled
        ) {
            interstitials.updateAdUnits("RV_BACKFILL", rvBackfillIds)
        }

        val rewardedIds = (AppServices.getInstance().analytics.remoteStore.config as MediationConfig).adUnits.fourthList as List<String>
        val hasRewardedIds = !rewardedIds.isEmpty()
        val rewarded = controller.rewarded
        // The same rewarded id list feeds VIDEO_1 and, when rewarded mode is off, VIDEO_2. With
        // rewarded mode on, the rewarded init loop skips VIDEO_2 as well.
        if (hasRewardedIds) {
            rewarded.updateAdUnit("VIDEO_1", rewardedIds)
            if (!(AppServices.getInstance().features.rewardedMode.value as FeatureFlag).enabled) {
                rewarded.updateAdUnit("VIDEO_2", rewardedIds)
            }
        }

        val appOpenIds = (AppServices.getInstance().analytics.remoteStore.config as MediationConfig).adUnits.fifthList
        val hasAppOpenIds = !appOpenIds.isEmpty()
        val appOpen = controller.appOpenController
        if (hasAppOpenIds) {
            // App open takes only the first id. If createAdUnit returns null, only a warning is
            // logged and nothing new is mapped.
            val appOpenId = if (!appOpenIds.isEmpty()) appOpenIds[0] as String else ""
            Logger.debug("Health: Mediation:", "AdUnitsComputed: APP_OPEN adUnit - " + appOpenId)
            Tracker.logHealth("mediation_adunits", "APP_OPEN", appOpenId, "", "")
            Logger.debug("Mediation: Max:", "MaxAppOpen: updateAdUnit " + appOpenIds[0])
            val adUnit = AppOpenManager.createAdUnit(appOpenIds[0] as String)
            if (adUnit == null) {
                Logger.warn("Mediation: Max:", "MaxAppOpen: AppOpen could not assign ad unit Id")
            } else {
                val key = adUnit.key
                // Both maps are written together, so a lookup by name and a lookup by ad unit id
                // resolve to the same unit.
                appOpen.mapNameToAdUnit(key, adUnit)
                appOpen.mapAdUnitIdToName(adUnit.adUnitId, key)
            }
        }

        Logger.debug("Mediation: Max:", "MaxController: checkAndInitAdUnits")
        // The banner integration status is logged whether banners are enabled or not;
        // initialisation itself runs only when they are enabled.
        val bannerIntegrated = AppServices.getInstance().remoteConfig().isBannerEnabled()
        Logger.debug("Health: Mediation:", "Integration: BANNER integrationStatus - $bannerIntegrated")
        Tracker.logHealth("mediation_integration", "BANNER", "" + bannerIntegrated, "", "")
        if (AppServices.getInstance().remoteConfig().isBannerEnabled()) {
            // The labelled run block lets a failed unit creation leave with return@initBanners.
            // The auto-refresh and initialised settings after the block still apply.
            run initBanners@{
                if ((((banners.owner as MaxController).settings.f_3 as Slot).secondary as FeatureFlag).enabled) {
                    val multipleBanners = banners.multipleController as MultipleBanners
                    Logger.debug("Mediation: Max:", "MaxMultipleBanners: initialize")
                    val bannerController = multipleBanners.maxController
                    // Stores the configured banner count minus one, so a count of 3 stores 2.
                    multipleBanners.maxBannerAdUnits =
                        (((bannerController.settings.f_3 as Slot).secondary as FeatureFlag).value as BannerSettings).count - 1
                    var adUnit: AdUnit? = multipleBanners.getAdUnitByName(MultipleBanners.defaultBannerName)
                    // When the id step saved no default unit, one is built with a null id. If that
                    // also fails, banner initialisation stops here.
                    if (adUnit == null) {
                        Logger.warn("Mediation: Max:", "MaxMultipleBanners: adUnit not created till initialize")
                        val created = MultipleBanners.createBannerAdUnit(MultipleBanners.defaultBannerName, null)
                        if (created == null) {
                            Logger.warn("Mediation: Max:", "MaxMultipleBanners: Banner initialization skipped")
                            return@initBanners
                        }
                        val createdKey = created.key
                        multipleBanners.saveAdUnit(createdKey, created)
                        controller.adUnitManager.registerAdUnitId(created.adUnitId, createdKey)
                        adUnit = created
                    }
                    Logger.debug("Health: Mediation:", "Initialization: BANNER")
                    Tracker.logMaxTracking("health", "mediation_init", "BANNER", "", "", "")
                    // The holder is flagged initialised first, then the default unit goes through
                    // initialiseAdUnit with true as its third argument, where the id update step
                    // passed false.
                    multipleBanners.isInitialized = true
                    val adUnitId = adUnit.adUnitId
                    val key = adUnit.key
                    multipleBanners.initialiseAdUnit(key, adUnitId, true)
                    // Logs ad_unit_init with the configured count and the initialised-unit count,
                    // plus a request status of retry count, 0 and the current time, so a retry
                    // count of 2 at time 5000 reads "2@0@5000".
                    val countStatus = androidx.fragment.app.e_2.f(
                        (((bannerController.settings.f_3 as Slot).secondary as FeatureFlag).value as BannerSettings).count,
                        multipleBanners.countInitializedAdUnits(),
                        "@"
                    )
                    val requestStatus = "${multipleBanners.retryCount}@0@${Timestamps.now()}"
                    val ids = androidx.compose.runtime.a_2.D(adUnit.adUnitId, "@", key)
                    Tracker.logMaxTracking("banner", "ad_unit_init", countStatus, "success", requestStatus, ids)
                } else {
                    val singleBanners = banners.singleController as AdUnitManager
                    Logger.debug("Mediation: Max:", "MaxBanners: initialize")
                    // Single-banner mode looks its unit up under the fixed name BANNER in the
                    // shared view cache, and falls back to a unit built with a null id.
                    var adUnit = BannerRegistry.getAdByName("BANNER")
                    if (adUnit == null) {
                        Logger.warn("Mediation: Max:", "MaxBanners: adUnit not created till initialize")
                        adUnit = AdUnitManager.createBannerAdUnit(null)
                        if (adUnit == null) {
                            Logger.warn("Mediation: Max:", "MaxBanners: Could not initialize banners")
                            return@initBanners
                        }
                        val key = adUnit.key
                        singleBanners.saveBannerAdUnit(key, adUnit)
                        controller.adUnitManager.registerAdUnitId(adUnit.adUnitId, key)
                    }
                    Logger.debug("Mediation: Max:", "MaxBanners: createBannerAdView: adUnit - " + adUnit)
                    // The banner view is created for the unit before loadBanner starts the load.
                    controller.adUnitManager.createBannerView(adUnit, false)
                    singleBanners.loadBanner()
                    val requestStatus = androidx.compose.runtime.a_2.j(Timestamps.now(), "0@0@")
                    val ids = androidx.compose.runtime.a_2.w(adUnit.adUnitId, "@").append(adUnit.key).toString()
                    // Single mode always reports one unit of one, logging a success event and then
                    // a completed event.
                    Tracker.logMaxTracking("banner", "ad_unit_init", "1@1", "success", requestStatus, ids)
                    Tracker.logMaxTracking("banner", "ad_unit_init", "1@1", "completed", "", "")
                    Logger.debug("Health: Mediation:", "Initialization: BANNER")
                    Tracker.logMaxTracking("health", "mediation_init", "BANNER", "", "", "")
                    singleBanners.initialized = true
                }
            }
            // These two lines run even after an early return from the block, so the banner holder
            // is marked initialised after a failed unit creation too.
            banners.autoRefresh = AppServices.getInstance().remoteConfig().isBannerAutoRefresh()
            banners.isInitialized = true
        }

        val interstitialIntegrated = AppServices.getInstance().remoteConfig().isInterstitialEnabled()
        Logger.debug("Health: Mediation:", "Integration: INTERSTITIAL integrationStatus - $interstitialIntegrated")
        Tracker.logHealth("mediation_integration", "INTERSTITIAL", "" + interstitialIntegrated, "", "")
        if (AppServices.getInstance().remoteConfig().isInterstitialEnabled()) {
            run initInterstitials@{
                // The multiple-interstitials setting chooses between the tertiary multi-unit
                // holder and the secondary single-unit holder.
                if ((interstitials.primary as MaxController).settings.b_3.multipleInterstitialsEnabled) {
                    val multipleInterstitials = interstitials.tertiary as MultipleInterstitials
                    Logger.debug("Mediation: Max:", "MaxMultipleInterstitials: initialize")
                    val interstitialController = multipleInterstitials.manager as MaxController
                    val interstitialSettings =
                        interstitialController.settings.b_3
                    // With interstitial caching on, the holder's unit limit becomes the configured
                    // maximum minus one, so 4 gives 3. Otherwise the holder keeps its existing
                    // limit.
                    if (interstitialSettings.limitEnabled) {
                        multipleInterstitials.maxInterstitialAdUnits = interstitialSettings.config.maxInterstitialAdUnits - 1
                    }
                    // Only two placements are walked, in this order: the default placement, then
                    // RV_BACKFILL.
                    for (placement in listOf(MultipleInterstitials.getDefaultPlacementName(), "RV_BACKFILL")) {
                        // RV_BACKFILL is skipped when rewarded mode is on. It is also skipped when
                        // the backfill cap is active and either its level is 2 or more, or its
                        // level is 1 and the counter has reached 3. For example, level 1 with a
                        // count of 2 still initialises it.
                        if (placement == "RV_BACKFILL") {
                            if ((AppServices.getInstance().features.rewardedMode.value as FeatureFlag).enabled) {
                                continue
                            }
                            if (AppServices.getInstance().features.backfillCap.active) {
                                val level = AppServices.getInstance().features.backfillCap.level
                                if (level == 1 && AppServices.getInstance().features.backfillCap.counter.count >= 3 || level >= 2) {
                                    continue
                                }
                            }
                        }
                        var adUnit: AdUnit? = multipleInterstitials.getAdUnit(placement)
                        // A missing unit is built with a null id. If that fails, a fail event is
                        // logged and the whole interstitial block ends, skipping any remaining
                        // placement, the success events and the periodic task.
                        if (adUnit == null) {
                            Logger.warn("Mediation: Max:", "MaxMultipleInterstitials: adUnit not created till initialize")
                            val created = MultipleInterstitials.createInterstitialAdUnit(placement, null)
                            if (created == null) {
                                Logger.warn(
                                    "Mediation: Max:",
                                    "MaxMultipleInterstitials: Interstitial initialization skipped"
                                )
                                Tracker.logMaxTracking("interstitial", "interstitial_init", "", "fail", "", "")
                                return@initInterstitials
                            }
                            val createdKey = created.key
                            multipleInterstitials.putAdUnit(createdKey, created)
                            controller.adUnitManager.registerInterstitialAdUnitId(created.adUnitId, createdKey)
                            adUnit = created
                        }
                        // The holder is flagged initialised on each pass, before the unit goes
                        // through initialiseAdUnit with true.
                        multipleInterstitials.initialized = true
                        val adUnitId = adUnit.adUnitId
                        val key = adUnit.key
                        multipleInterstitials.initialiseAdUnit(key, adUnitId, true)
                        // The backfill unit is initialised but gets no per-unit ad_unit_init
                        // event.
                        if (key == "RV_BACKFILL") {
                            continue
                        }
                        val countStatus = androidx.fragment.app.e_2.f(
                            interstitialController.settings.b_3.config.maxInterstitialAdUnits,
                            multipleInterstitials.countInitializedAdUnits(),
                            "@"
                        )
                        // Request status is the init attempt count, 0 and the current time, so one
                        // attempt at time 5000 gives "1@0@5000".
                        val requestStatus = "${multipleInterstitials.initAttempts}@0@${Timestamps.now()}"
                        val ids = androidx.compose.runtime.a_2.D(adUnit.adUnitId, "@", key)
                        Tracker.logMaxTracking("multiple_interstitials", "ad_unit_init", countStatus, "success", requestStatus, ids)
                    }
                    Tracker.logMaxTracking("interstitial", "interstitial_init", "", "success", "", "")
                    Logger.debug("Health: Mediation:", "Initialization: INTERSTITIAL")
                    // The periodic task below starts only after every walked placement has been
                    // initialised and the success events have been logged.
                    Tracker.logMaxTracking("health", "mediation_init", "INTERSTITIAL", "", "", "")
                    // The timeout reload check then runs every 30000 ms (30 s).
                    Coroutines.launchPeriodic(
                        InterstitialTimeoutTask(multipleInterstitials),
                        30000L,
                        Callback(29)
                    )
                } else {
                    val singleInterstitials = interstitials.secondary as Interstitials
                    val integrated = AppServices.getInstance().remoteConfig().isInterstitialEnabled()
                    Logger.debug("Health: Mediation:", "Integration: INTERSTITIAL integrationStatus - $integrated")
                    Tracker.logHealth("mediation_integration", "INTERSTITIAL", "" + integrated, "", "")
                    if (AppServices.getInstance().remoteConfig().isInterstitialEnabled()) {
                        Logger.debug("Mediation: Max:", "MaxInterstitials: initialize")
                        // Walks every placement the single holder lists, skipping RV_BACKFILL only
                        // when rewarded mode is on. Unlike the multi path, this path checks no
                        // backfill cap.
                        for (placement in singleInterstitials.placements as List<String>) {
                            if ((AppServices.getInstance().features.rewardedMode.value as FeatureFlag).enabled &&
                                placement == "RV_BACKFILL"
                            ) {
                                continue
                            }
                            var adUnit = singleInterstitials.getAdUnit(placement)
                            if (adUnit == null) {
                                Logger.warn("Mediation: Max:", "MaxInterstitials: adUnit not created till initialize")
                                // A failed fallback creation ends the block, so later placements
                                // are neither created nor loaded and initialized stays unset.
                                adUnit = Interstitials.createAdUnit(placement, null)
                                if (adUnit == null) {
                                    Logger.warn(
                                        "Mediation: Max:",
                                        "MaxInterstitial: Interstitial initialization skipped " + placement
                                    )
                                    Tracker.logMaxTracking("interstitial", "interstitial_init", "", "fail", "", "")
                                    return@initInterstitials
                                }
                                val key = adUnit.key
                                singleInterstitials.putAdUnit(key, adUnit)
                                controller.adUnitManager.registerInterstitialAdUnitId(adUnit.adUnitId, key)
                            }
                            Logger.debug(
                                "Mediation: Max:",
                                "MaxInterstitials: createInterstitialAdObj: adUnit - " + adUnit
                            )
                            // Each placement gets its interstitial ad object created and is then
                            // loaded straight away.
                            controller.adUnitManager.createInterstitialAd(adUnit)
                            singleInterstitials.load(placement)
                        }
                        Tracker.logMaxTracking("interstitial", "interstitial_init", "", "success", "", "")
                        Logger.debug("Health: Mediation:", "Initialization: INTERSTITIAL")
                        Tracker.logMaxTracking("health", "mediation_init", "INTERSTITIAL", "", "", "")
                        singleInterstitials.initialized = true
                    }
                }
            }
            // Set whenever interstitials are enabled, including after an early return from the
            // block.
            interstitials.flag = true
        }

        val rewardedIntegrated = AppServices.getInstance().remoteConfig().isRewardedEnabled()
        Logger.debug("Health: Mediation:", "Integration: REWARDED integrationStatus - $rewardedIntegrated")
        Tracker.logHealth("mediation_integration", "REWARDED", "" + rewardedIntegrated, "", "")
        if (AppServices.getInstance().remoteConfig().isRewardedEnabled()) {
            Logger.debug("Mediation: Max:", "MaxRewardedVideos: initialize")
            // Rewarded initialisation walks the holder's placements and skips VIDEO_2 in rewarded
            // mode.
            for (placement in rewarded.payload as List<String>) {
                if ((AppServices.getInstance().features.rewardedMode.value as FeatureFlag).enabled && placement == "VIDEO_2") {
                    continue
                }
                var adUnit = rewarded.findRewardedVideoAdUnit(placement)
                if (adUnit == null) {
                    Logger.warn("Mediation: Max:", "MaxRewardedVideos: adUnit not created till initialize")
                    // Unlike banners and interstitials, a failed creation only skips this
                    // placement with continue. Later placements still load, and the final success
                    // events are still logged.
                    adUnit = AdUnitManager.createRewardedVideoAdUnit(placement, null)
                    if (adUnit == null) {
                        Logger.warn(
                            "Mediation: Max:",
                            "MaxRewardedVideos: Rewarded video initialization skipped " + placement
                        )
                        Tracker.logMaxTracking("w2e", "w2e_init", "", "fail", "", "")
                        continue
                    }
                    val key = adUnit.key
                    rewarded.saveRewardedVideoAdUnit(key, adUnit)
                    rewarded.updateAdUnitIdToNameMap(adUnit.adUnitId, key)
                }
                // Both existing units and newly built ones get their ad object created and then
                // loaded by key.
                rewarded.createRewardedVideoAdObj(adUnit)
                rewarded.loadRewardedVideo(adUnit.key)
            }
            Tracker.logMaxTracking("w2e", "w2e_init", "", "success", "", "")
            Logger.debug("Health: Mediation:", "Initialization: REWARDED")
            Tracker.logMaxTracking("health", "mediation_init", "REWARDED", "", "", "")
            rewarded.initialized = true
        }

        // This block is entered when either the toggle reached through the controller settings or
        // the app-open feature flag is on. Initialisation also needs remote config to enable app
        // open and the app-open controller's own toggle to be on.
        if (((settings.g_3 as SessionHub).value as Toggle).enabled || AppServices.getInstance().features.appOpenFlag.enabled) {
            val appOpenEnabled = AppServices.getInstance().remoteConfig().isAppOpenEnabled()
            val appOpenController = appOpen.sdk as MaxController
            // For example, if remote config enables app open but the controller toggle is off,
            // only the feature flag can open this block, appOpenIntegrated is false, and nothing
            // is initialised.
            val appOpenIntegrated =
                appOpenEnabled && ((appOpenController.settings.g_3 as SessionHub).value as Toggle).enabled
            AppServices.getInstance().remoteConfig()
            Logger.debug("Health: Mediation:", "Integration: APP_OPEN integrationStatus - $appOpenIntegrated")
            Tracker.logHealth("mediation_integration", "APP_OPEN", "" + appOpenIntegrated, "", "")
            run initAppOpen@{
                if (appOpenIntegrated) {
                    Logger.debug("Mediation: Max:", "MaxAppOpen: initialize")
                    var adUnit = appOpen.getAdUnitByName("APP_OPEN")
                    // Uses the same fallback as the other formats: a unit with a null id when none
                    // exists, and a fail event plus early exit when even that cannot be built.
                    if (adUnit == null) {
                        Logger.warn("Mediation: Max:", "MaxAppOpen: adUnit not created till initialize")
                        adUnit = AppOpenManager.createAdUnit(null)
                        if (adUnit == null) {
                            Logger.warn("Mediation: Max:", "MaxAppOpen: App Open initialization skipped APP_OPEN")
                            Tracker.logMaxTracking("app_open", "app_open_init", "", "fail", "", "")
                            return@initAppOpen
                        }
                        val key = adUnit.key
                        appOpen.mapNameToAdUnit(key, adUnit)
                        appOpen.mapAdUnitIdToName(adUnit.adUnitId, key)
                    }
                    val adUnitId = adUnit.adUnitId
                    val selectiveInit = appOpenController.settings.e as SelectiveInitConfig
                    val selectiveEnabled = selectiveInit.enabled
                    run createAd@{
                        // With selective init, only ad units listed in the config get an ad object
                        if (selectiveEnabled && selectiveEnabled) {
                            val listed: Int
                            if (!(selectiveInit.bannerAdapters as ArrayList<*>).contains(adUnitId) &&
                                !(selectiveInit.interstitialAdapters as ArrayList<*>).contains(adUnitId) &&
                                !(selectiveInit.rewardedAdapters as ArrayList<*>).contains(adUnitId) &&
                                !(selectiveInit.appOpenAdapters as ArrayList<*>).contains(adUnitId)
                            ) {
                                listed = 0
                            } else {
                                listed = 1
                            }
                            // An id found in none of the four lists logs a skip and gets no
                            // MaxAppOpenAd, yet the load and success events below still run.
                            if (listed == 0) {
                                Tracker.logDebug("SelectiveInit", "skip", adUnitId)
                            }
                            if (listed == 0) {
                                return@createAd
                            }
                        }
                        // An ad object is created only when none is cached for this id, so a
                        // repeated start-up reuses the first one.
                        if (AppOpenRegistry.getAppOpenAd(adUnit.adUnitId) == null) {
                            val id = adUnit.adUnitId
                            val activity = ActivityTracker.getInstance().currentActivity!!
                            val ad = MaxAppOpenAd(id, activity)
                            // The single shared listener instance receives the revenue, ad, review
                            // and request callbacks for this ad.
                            val listener = MaxListener.instance
                            ad.setRevenueListener(listener)
                            ad.setListener(listener)
                            ad.setAdReviewListener(listener)
                            ad.setRequestListener(listener)
                            val registeredId = adUnit.adUnitId
                            val appOpenAds = AppOpenRegistry.appOpenAdsByAdUnitId
                            // The map write is read back and compared by identity. A missing or
                            // different entry is only logged as an error, and no retry follows.
                            appOpenAds.put(registeredId, ad)
                            val stored = appOpenAds.get(registeredId) as MaxAppOpenAd?
                            if (stored == null || stored !== ad) {
                                Logger.error(
                                    "Mediation: Max:",
                                    "MaxAppOpen: AppOpen updateAdUnitIdToAdObjMap could not write to map"
                                )
                            }
                        }
                    }
                    // Loads APP_OPEN even when selective init skipped creating the ad object.
                    appOpen.load("APP_OPEN")
                    Tracker.logMaxTracking("app_open", "app_open_init", "", "success", "", "")
                    Logger.debug("Health: Mediation:", "Initialization: APP_OPEN")
                    Tracker.logMaxTracking("health", "mediation_init", "APP_OPEN", "", "", "")
                    appOpen.enabled = true
                }
            }
        }

        // initialized is set before a load requested during start-up is launched, so that launch
        // starts only once every format step has finished.
        controller.initialized = true
        if (controller.loadRequested) {
            Coroutines.launch({ controller.loadAds() }, Callback(24))
        }
        // Session hub listeners are told of initialisation and then of readiness, only after every
        // format above has been handled.
        SessionHub.notifyInitialized()
        SessionHub.notifyReady()
        val refreshInterval =
            (AppServices.getInstance().analytics.remoteStore.config as MediationConfig).timing.refreshInterval
        AppServices.getInstance().remoteConfig()
    }
}

// The MAX start-up reads an ad unit's placement name as its key.
private val AdUnit.key: String
    get() = name

// The runtime's interstitial ad-unit limit applies once interstitial caching is on (a runtime
// variant matched, so its config is loaded).
private val InterstitialSettings.limitEnabled: Boolean
    get() = interstitialEnabled
