/*
 * Runs several banner ad units side by side and keeps at most one of them on screen. Ad units sit
 * in AdViewCache: it is read by name, and an ad unit id is turned into a name through
 * nativeAdsByName. scheduleBannerAdUnitInitializer and initialiseAdUnit form a chain that gives
 * one more unit a banner view at each step and starts its load. checkAndLoad requests ads, sets
 * price ceilings or floors, and queues requests while the mediation is inactive.
 * checkAndShowPlacement picks the loaded unit with the highest revenue and calls showPlacement,
 * then arms delayed reload and refresh timers that call back into checkAndLoad and
 * checkAndShowPlacement.
 */
package mediation.max.banner

import ad.model.BannerAdUnit
import app.ads7.AdViewCache
import app.ads.callbacks.ErrorAndEventHandler
import app.download.CoroutineLauncher
import app.download.Logger2 as Logger
import app.feature.FeatureConfigHolder
import mediation.max3.MaxController
import mediation.platform.AdUnitManager
import java.util.Locale
import kotlin.math.pow
import mediation.adapters.MaxMediationBridge
import sdk.AdSdk
import ads.mediation2.MediationManager
import ads.mediation2.mediationManager
import ads.mediation2.session
import app.remoteconfig.SessionState
import ads.mediation2.remoteConfig
import app.ceiling.priceCeilingBannerConfig
import mediation.max2.onBannerShown

class MaxMultipleBanners(val maxController: MaxController, val bannerController: BannerController) {
  
  /**
   * Checked against countInitializedAdUnits in scheduleBannerAdUnitInitializer; at 0 no unit is
   * ever scheduled for init.
   */
  @JvmField var maxBannerAdUnits = 0
  /**
   * Gates checkAndShowPlacement, showPlacement, checkAndLoad and hide; each returns false while
   * this is false.
   */
  var isInitialized = false
  
  /**
   * The requested visibility: set by checkAndShowPlacement and cleared by hide. isHidden instead
   * tracks whether a banner was actually put on screen, so the "show" event is logged only on a
   * hidden-to-visible change.
   */
  var isShown = false
  var isHidden = true
  /**
   * Name of the unit on screen; empty or "null" means none, and both forms are tested wherever it
   * is read.
   */
  var currentBannerName = ""
  /**
   * Both values are in seconds (clock millis / 1000). lastLoadTime is the time of the last show
   * attempt, which the refresh check compares against.
   */
  var nextRefreshTime: Long = 0
  var lastLoadTime: Long = 0
  var isCeilEnabled = false
  var keepLoaded = false

  // Loads requested while the app was in background
  val pendingLoads: LinkedHashSet<Pair<String?, Boolean>> = LinkedHashSet()

  @JvmField var retryCount = 0

  /** Set by the controller when the banner position changes; isTop is the new position. */
  var positionChanged: Boolean
    get() = isCeilEnabled
    set(value) {
      isCeilEnabled = value
    }
  var isTop: Boolean
    get() = keepLoaded
    set(value) {
      keepLoaded = value
    }

  val adUnitMap: HashMap<String, BannerAdUnit?>
    get() {
      return AdViewCache.adsByName
    }

  /**
   * Counts units that already have a banner view. If iteration throws, the exception is logged and
   * the count reached so far is returned.
   */
  fun countInitializedAdUnits(): Int {
    var count = 0
    try {
      for (entry in AdViewCache.bannerViewsByName.entries) {
        count += 1
      }
    } catch (e: Exception) {
      Logger.errorWithException(
        "Mediation: Max:",
        "MaxMultipleBanners: Exception in calculating number of adUnits initialized",
        e
      )
    }
    return count
  }

  /**
   * Units whose isLoaded is set; showPlacement clears the flag, so a shown banner stops counting
   * until it loads again.
   */
  fun countLoadedBanners(): Int {
    var count = 0
    for (adUnit in adUnitMap.values) {
      if (adUnit != null && adUnit.isLoaded) {
        count += 1
      }
    }
    return count
  }

  /**
   * Seconds between a show and the next reload of that unit. The remote value is used only when
   * the remote config is enabled, killSwitch is at least 2 and the interval is positive; for
   * example, killSwitch 1 falls back to the local bannersConfig value.
   */
  val loadInterval: Int
    get() {
      if (AdSdk.getInstance().remoteConfig.bannerRefreshConfig.isEnabled) {
        val clientKillSwitchValue: Int = AdSdk.getInstance().remoteConfig.bannerRefreshConfig.killSwitch
        val clientAdLoadIntervalValue: Int = AdSdk.getInstance().remoteConfig.bannerRefreshConfig.values.interval
        if (clientKillSwitchValue >= 2 && clientAdLoadIntervalValue > 0) {
          return clientAdLoadIntervalValue
        }
      }
      return (maxController.configHolder.f_3.secondary as FeatureConfigHolder).bannersConfig.loadInterval
    }

  /**
   * Seconds a shown banner stays before a refresh may swap it. The remote override reads the same
   * values.interval field as loadInterval, so whenever the override applies both intervals are
   * equal.
   */
  val refreshInterval: Int
    get() {
      if (AdSdk.getInstance().remoteConfig.bannerRefreshConfig.isEnabled) {
        val clientKillSwitchValue: Int = AdSdk.getInstance().remoteConfig.bannerRefreshConfig.killSwitch
        val clientRefreshIntervalValue: Int = AdSdk.getInstance().remoteConfig.bannerRefreshConfig.values.interval
        if (clientKillSwitchValue >= 2 && clientRefreshIntervalValue > 0) {
          return clientRefreshIntervalValue
        }
      }
      return (maxController.configHolder.f_3.secondary as FeatureConfigHolder).bannersConfig.refreshInterval
    }

  fun checkAndShowPlacement(adUnitToShow: BannerAdUnit?): Boolean {
    Logger.debug(
      "Mediation: Max:",
      "MaxMultipleBanners: checkAndShowPlacement: adUnitToShow - " + adUnitToShow
    )
    if (!this.isInitialized) {
      return false
    }

    if (!AdSdk.getInstance().mediationManager.isActive) {
      return false
    }

    var placementDisplayed: Boolean
    val maxController = maxController

    // A call with no unit while already shown only reapplies the position to every unit and
    // reports success without picking a new banner.
    if (adUnitToShow == null && this.isShown) {
      if (this.isCeilEnabled && this.currentBannerName.isNotEmpty() && this.currentBannerName != "null") {
        for (adUnit in this.adUnitMap.values) {
          if (adUnit != null) {
            AdUnitManager.setBannerPosition(adUnit, this.keepLoaded)
            BannerController.applyPosition(maxController.adUnitManager, adUnit)
          }
        }
      }
      return true
    }

    this.isShown = true

    Logger.debug("Mediation: Max:", "MaxMultipleBanners: show: " + adUnitToShow)

    var bestPrice = 0.0
    var bestAdUnitId = ""

    // Best-CPM choice: strict < keeps the first unit found on a tie. A unit whose revenue is 0.0
    // can never win, so if every loaded unit has revenue 0 the default banner is used.
    for (adUnit in this.adUnitMap.values) {
      if (adUnit != null && adUnit.isLoaded) {
        if (bestPrice < adUnit.getRevenue()) {
          bestPrice = adUnit.getRevenue()
          bestAdUnitId = adUnit.adUnitId
        }
        val p = adUnit.getRevenue()
        Logger.debug(
          "Mediation: Max:",
          "MaxMultipleBanners: getAdUnitIdWithBestLoadedCpm: " + adUnit.name + " " + p
        )
      }
    }

    Logger.debug(
      "Mediation: Max:",
      "MaxMultipleBanners: show: " + adUnitToShow + " " + bestAdUnitId + " " + this.currentBannerName
    )

    var adUnit = if ((bestAdUnitId.isEmpty() || bestAdUnitId == "null")) getAdUnitByName(
      defaultBannerName
    ) else findAdUnit(bestAdUnitId)

    if (adUnit == null) {
      return false
    }

    // A banner is already on screen: either keep it because the refresh interval has not elapsed,
    // or hide it before showing the new pick.
    if (this.currentBannerName.isNotEmpty() && this.currentBannerName != "null") {
      val currentTime: Long = AdSdk.getInstance().clock.currentTimeMillis() / 1000

      // Refresh guard, for example with lastLoadTime 1000, refreshInterval 30 and now 1020: 1020 <
      // 1030, so a timer call for another unit is refused, and a call for the current unit
      // re-shows it instead of the best pick.
      if (adUnitToShow != null && currentTime < (this.lastLoadTime + this.refreshInterval)) {
        if (this.currentBannerName != adUnitToShow.name) {
          return false
        }

        // The current unit had isLoaded cleared when it was shown. Unless it has reloaded since,
        // showPlacement below starts a load and returns false.
        adUnit = getAdUnitByName(this.currentBannerName)
        if (adUnit == null) {
          return false
        }
        // The refresh timer for this unit has just fired, so its flag is cleared to let a new
        // timer be armed after this show.
        adUnit.showScheduled = false
        this.saveAdUnit(adUnit.name, adUnit)
      } else {
        val currentAdUnit = getAdUnitByName(this.currentBannerName)
        // The current banner is hidden only when some unit is loaded; otherwise it stays visible.
        if (currentAdUnit != null && this.countLoadedBanners() > 0) {
          maxController.adUnitManager.hideBanner(currentAdUnit)
        }
      }

      MediationManager.logMaxTracking(
        "banner",
        "view",
        (AdSdk.getInstance().session.target as SessionState).sessionId + "@" + this.loadInterval + "@" + adUnit.requestCount,
        adUnit.getTimeSinceLoad().toString() + "@" + adUnit.getTimeSinceView() + "@" + adUnit.viewCount,
        adUnit.adNetworkName,
        adUnit.adUnitId + "@" + adUnit.name
      )

      // Updated before the show result is known, so even a failed show restarts the refresh
      // window.
      this.lastLoadTime = currentTime

      placementDisplayed = this.showPlacement(adUnit.adUnitId)
    } else {
      if (!this.isShown) {
        return false
      }

      val currentTime: Long = AdSdk.getInstance().clock.currentTimeMillis() / 1000

      this.lastLoadTime = currentTime
      placementDisplayed = this.showPlacement(adUnit.adUnitId)
    }

    // Two independent timers per shown unit. The loadScheduled and showScheduled flags stop a
    // second call from stacking duplicate timers, and each timer clears its flag before acting.
    if (placementDisplayed) {
      val shownAdUnit: BannerAdUnit = adUnit
      if (!shownAdUnit.loadScheduled) {
        shownAdUnit.loadScheduled = true
        this.saveAdUnit(shownAdUnit.name, shownAdUnit)
        val loadIntervalMs: Long = (this.loadInterval * 1000).toLong()
        CoroutineLauncher.launchDelayed(
          {
            shownAdUnit.loadScheduled = false
            this.saveAdUnit(shownAdUnit.name, shownAdUnit)
            // Reload after loadInterval seconds; checkAndLoad refuses while loadScheduled is true,
            // which is why the flag is cleared first.
            this.checkAndLoad(shownAdUnit.adUnitId, false)
          },
          loadIntervalMs,
          ErrorAndEventHandler(22)
        )
      }
      if (!shownAdUnit.showScheduled) {
        shownAdUnit.showScheduled = true
        this.saveAdUnit(shownAdUnit.name, shownAdUnit)
        // Only recorded here; no method of this class reads it.
        this.nextRefreshTime = this.lastLoadTime + this.refreshInterval
        val refreshIntervalMs: Long = (this.refreshInterval * 1000).toLong()
        CoroutineLauncher.launchDelayed(
          {
            shownAdUnit.showScheduled = false
            this.saveAdUnit(shownAdUnit.name, shownAdUnit)
            // If hide ran in the meantime, the refresh is dropped.
            if (this.isShown) {
              this.checkAndShowPlacement(shownAdUnit)
            }
          },
          refreshIntervalMs,
          ErrorAndEventHandler(23)
        )
      }
    }
    return placementDisplayed
  }

  /**
   * Shows one unit by id and marks it consumed. Returns false if the unit is unknown, still
   * loading, or not loaded; in the last case a load is started instead.
   */
  fun showPlacement(adUnitId: String): Boolean {
    Logger.debug("Mediation: Max:", "MaxMultipleBanners: showPlacement: adUnitId - " + adUnitId)
    if (!this.isInitialized) {
      return false
    }

    Logger.debug("Mediation: Max:", "MaxMultipleBanners: Coming here to show banner ad for " + adUnitId)

    val adUnit = this.findAdUnit(adUnitId)

    if (adUnit == null) {
      Logger.error("Mediation: Max:", "MaxMultipleBanners: adUnit not present for banner in show " + adUnitId)
      return false
    }

    if (adUnit.loadInProgress) {
      Logger.debug("Mediation: Max:", "MaxMultipleBanners: Load already in progress " + adUnitId)
      return false
    }

    if (!adUnit.isLoaded) {
      this.checkAndLoad(adUnitId, false)
      return false
    }

    this.currentBannerName = adUnit.name

    if (this.isCeilEnabled) {
      AdUnitManager.setBannerPosition(adUnit, this.keepLoaded)
      BannerController.applyPosition(maxController.adUnitManager, adUnit)
    }
    // The "show" event is logged only when going from hidden to visible, not for each refresh
    // swap.
    if (this.isHidden) {
      MediationManager.logMaxTracking("banner", "show", "", "", "", adUnit.adUnitId)
    }

    // Units served through the custom adapter, matched by network name regardless of case, first
    // make the shared bridge (created on first use) pause that network.
    if (adUnit.adNetworkName.lowercase(Locale.ROOT).contains("psmaxcustomadapter")) {
      var bridge = MaxMediationBridge.INSTANCE
      if (bridge == null) {
        bridge = MaxMediationBridge()
        MaxMediationBridge.INSTANCE = bridge
      }
      bridge.pauseChartboost()
    }

    maxController.adUnitManager.showBanner(adUnit, true)

    this.isHidden = false

    adUnit.incrementViewCount()
    adUnit.setViewTimeStamp()

    this.saveAdUnit(adUnit.name, adUnit)

    // Relies on currentBannerName being set above so the newly shown unit is not hidden.
    this.hideInactiveBanners()

    // Zeroing revenue and clearing isLoaded marks the impression as used, so the next best-CPM
    // pick skips this unit until it reloads.
    adUnit.updateRevenue(0.0)
    adUnit.isLoaded = false
    this.saveAdUnit(adUnit.name, adUnit)

    maxController.adUnitManager.onBannerShown()

    return true
  }

  /**
   * One step of the init chain. The delay backs off with retryCount: 0 gives 0 s, 1 gives 10 s, 2
   * gives 20 s, 3 gives 40 s, 4 gives 80 s, and 5 or more give 160 s, because 320 s is capped.
   */
  fun scheduleBannerAdUnitInitializer() {
    if (!(maxController.configHolder.f_3.secondary as FeatureConfigHolder).isEnabled) {
        return
    }
    Logger.debug("Mediation: Max:", "MaxMultipleBanners: scheduleBannerAdUnitInitializer")

    var delayTimeMilliSeconds: Long = 0

    if (this.retryCount == 0) {
      delayTimeMilliSeconds = 0
    } else {
      val power = this.retryCount - 1
      var secondsToDelay = (10 * 2.0.pow(power)).toInt()

      if (secondsToDelay > 160) {
        secondsToDelay = 160
      }
      delayTimeMilliSeconds = secondsToDelay * 1000.toLong()
    }

    Logger.debug(
      "Mediation: Max:",
      "MaxMultipleBanners: init logic: maxBannerAdUnitsAllowed: " + this.maxBannerAdUnits + " delayMillis: " + delayTimeMilliSeconds
    )

    var adUnitId = ""

    // Names are sorted so units get views in a fixed order, for example banner_0 before banner_1.
    val adNameList: MutableList<String> = AdViewCache.adsByName.keys.toMutableList()

    adNameList.sort()

    // First ad unit (by name) that has no banner view yet
    for (keyEntry in adNameList) {
      val adUnit: BannerAdUnit? = AdViewCache.getAdByName(keyEntry)

      if (adUnit != null && AdViewCache.getBannerView(adUnit.adUnitId) == null) {
        adUnitId = adUnit.adUnitId
        break
      }
    }

    // The id found is mapped back to a name and then to the unit. If no unit lacks a view,
    // adUnitId stays empty, the lookup finds nothing, and the completed branch is taken.
    val adUnitName: String? = AdViewCache.nativeAdsByName[adUnitId] as String?
    val adUnit = if (adUnitName != null) AdViewCache.getAdByName(adUnitName) else null

    val trackingData = (maxController.configHolder.f_3.secondary as FeatureConfigHolder).bannersConfig.bannerConfigId + "@" + this.countInitializedAdUnits()

    // maxBannerAdUnits is the highest unit index (count - 1). With it at 0, count units already
    // having views, or no unit lacking a view, no further init is scheduled and completion is
    // tracked.
    if (this.maxBannerAdUnits > 0 && this.countInitializedAdUnits() <= this.maxBannerAdUnits && adUnit != null) {
      val adUnitToInit: BannerAdUnit = adUnit

      // retryCount grows with every unit scheduled, so each later unit waits longer.
      this.retryCount += 1

      // initialiseAdUnit with createView true schedules this method again 30 s later, which
      // continues the chain.
      CoroutineLauncher.launchDelayed(
        { this.initialiseAdUnit(adUnitToInit.name, adUnitToInit.adUnitId, true) },
        delayTimeMilliSeconds,
        ErrorAndEventHandler(26)
      )
      return
    }

    Logger.debug("Mediation: Max:", "MaxMultipleBanners: init logic: init completed for all adUnits")

    MediationManager.logMaxTracking("banner", "ad_unit_init", trackingData, "completed", "", "")
  }

  /**
   * Requests a new ad for a unit. A null, empty or "null" id means the default banner.
   * forceSetCeil applies the ceiling whatever the number of loaded units.
   */
  fun checkAndLoad(adUnitId: String?, forceSetCeil: Boolean): Boolean {
    val maxController = maxController
    Logger.debug(
      "Mediation: Max:",
      "MaxMultipleBanners: checkAndLoad: adUnitId - " + adUnitId + " forceSetCeil - " + forceSetCeil
    )
    if (!this.isInitialized) {
      return false
    }

    if (!AdSdk.getInstance().mediationManager.isActive) {
      Logger.debug(
        "Mediation: Max:",
        "MaxMultipleBanners: Pausing the request since app in background " + adUnitId
      )
      // While inactive, requests wait here; the LinkedHashSet keeps their order and drops an
      // identical (id, force) pair asked for twice.
      this.pendingLoads.add(Pair(adUnitId, forceSetCeil))
      return false
    }

    Logger.debug("Mediation: Max:", "MaxMultipleBanners: Calling to load banner " + adUnitId)

    val adUnit = if ((adUnitId == null) || adUnitId.isEmpty() || adUnitId == "null") {
        getAdUnitByName(defaultBannerName)
    } else {
        findAdUnit(adUnitId)
    }

    if (adUnit == null) {
      Logger.error(
        "Mediation: Max:",
        "MaxMultipleBanners: adUnit not present for multiple banner in load " + adUnitId
      )
      return false
    }

    // A reload timer for this unit is still pending, and that timer will call back here when it
    // fires.
    if (adUnit.loadScheduled) {
      Logger.debug("Mediation: Max:", "MaxMultipleBanners: Load is already scheduled " + adUnitId)
      return false
    }

    if (adUnit.isLoaded) {
      Logger.debug("Mediation: Max:", "MaxMultipleBanners: Banner load already in progress")
      return false
    }

    // Request counters and loadInProgress are saved before the load starts, so showPlacement
    // refuses this unit during the request.
    adUnit.incrementRequestCount()
    adUnit.setRequestTimeStamp()
    adUnit.loadInProgress = true
    val adUnitName = adUnit.name
    saveAdUnit(adUnitName, adUnit)

    Logger.debug("Mediation: Max:", "MaxMultipleBanners: Load call for " + adUnitId)

    // pcf start
    val priceCeilingBannerConfig = maxController.configHolder.f_3.priceCeilingBannerConfig
    val cpmCeil: String? = priceCeilingBannerConfig.cpmCeil
    val cpmFloor: String? = priceCeilingBannerConfig.cpmFloor

    var isCeilSet = false
    var isFloorSet = false
    if (priceCeilingBannerConfig.experimentState.isEligible && priceCeilingBannerConfig.experimentState.isRunning) {
      val loadedAdUnits: Int = countLoadedBanners()
      val thresholdAdUnits: Int = (maxController.configHolder.f_3.secondary as FeatureConfigHolder).bannersConfig.ceilThreshold

      // Price rule: with ceilThreshold 2, having 0 or 1 loaded units applies the ceiling, while 2
      // or more apply the floor unless forced. An empty or "null" value skips that price.
      if (loadedAdUnits < thresholdAdUnits || forceSetCeil) {
        if (!(cpmCeil == null || cpmCeil.isEmpty() || cpmCeil == "null")) {
          if (maxController.adUnitManager.applyPriceData(adUnit, cpmCeil, "", true)) {
            adUnit.cpmCeil = cpmCeil
            adUnit.cpmFloor = ""
            this.saveAdUnit(adUnit.name, adUnit)
          }

          // Marked as set even when applyPriceData returns false, in which case the unit keeps its
          // previous cpmCeil and cpmFloor.
          isCeilSet = true
        }
      } else if (!(cpmFloor == null || cpmFloor.isEmpty() || cpmFloor == "null")) {
        if (maxController.adUnitManager.applyPriceData(adUnit, "", cpmFloor, true)) {
          adUnit.cpmCeil = ""
          adUnit.cpmFloor = cpmFloor
          this.saveAdUnit(adUnit.name, adUnit)
        }

        isFloorSet = true
      }

      if (AdSdk.getInstance().isDebugMode()) {
        Logger.debug(
          "Mediation: Max:",
          "MaxMultipleBanners: Call to set price data " + adUnitName + ": " + loadedAdUnits + " " + thresholdAdUnits + " " + forceSetCeil + " " + cpmFloor + "@" + isFloorSet + " " + cpmCeil + "@" + isCeilSet
        )
      }
    }

    if (AdSdk.getInstance().eventTracker.config.value.pcfTracking.status == 1 && (isCeilSet || isFloorSet)) {
      MediationManager.logMaxTracking(
        "banner",
        "pcf_set",
        this.countLoadedBanners().toString() + "@" + this.countInitializedAdUnits(),
        adUnit.cpmCeil + "@" + adUnit.cpmFloor,
        this.getLoadedRevenues(),
        adUnit.adUnitId + "@" + adUnitName
      )
    }
    // pcf end

    AdSdk.getInstance().remoteConfig.requestCounter.onAdRequested()

    Logger.debug("Mediation: Max:", "MaxMultipleBanners: Request banner placement")

    val success = maxController.adUnitManager.loadBanner(
      adUnit,
      maxController.amazonFeatures.bannerStatus,
      true
    )

    // Loading may attach the view; while the banner is not meant to be shown, the unit is hidden
    // again right after the request.
    if (!isShown) {
      maxController.adUnitManager.hideBanner(adUnit)
    }

    if ((AdSdk.getInstance().session.target as SessionState).bannerTracking.requestTrackingFlag == 1) {
      val cpmCeil = adUnit.cpmCeil
      val cpmFloor = adUnit.cpmFloor
      val loadedAdUnits: Int = countLoadedBanners()
      val initializedAdUnits: Int = countInitializedAdUnits()

      MediationManager.logMaxTracking(
        "banner",
        "request",
        (AdSdk.getInstance().session.target as SessionState).sessionId,
        adUnit.requestCount.toString(),
        "$cpmCeil@$cpmFloor@$loadedAdUnits@$initializedAdUnits",
        "${adUnit.adUnitId}@$adUnitName")
    }
    return success
  }

  /**
   * Gets or creates the unit by name and, when createView is true, creates its view, loads it and
   * continues the init chain. A name or id rejected by createBannerAdUnit ends here with only a
   * warning.
   */
  fun initialiseAdUnit(bannerName: String, bannerAdUnitId: String?, createView: Boolean) {
    Logger.debug(
      "Mediation: Max:",
      "MaxMultipleBanners: initialiseAdUnit: bannerName - " + bannerName + " bannerAdUnitId - " + bannerAdUnitId + " view - " + createView
    )
    var adUnit: BannerAdUnit? = this.getAdUnitByName(bannerName)

    if (adUnit == null) {
      adUnit = createBannerAdUnit(bannerName, bannerAdUnitId)
      if (adUnit == null) {
        Logger.warn("Mediation: Max:", "MaxMultipleBanners: Banner could not assign ad unit Id")
        return
      }
      // A new unit is saved and its id registered with the ad unit manager before any view is
      // created.
      this.saveAdUnit(bannerName, adUnit)
      maxController.adUnitManager.registerAdUnitId(bannerAdUnitId, bannerName)
    }

    Logger.debug(
      "Mediation: Max:",
      "MaxMultipleBanners: init logic: initialiseAdUnit adUnit - " + adUnit.toJsonObject() + " createView - " + createView
    )

    if (createView) {
      Logger.debug("Mediation: Max:", "MaxMultipleBanners: createBannerAdView: adUnit - " + adUnit)

      maxController.adUnitManager.createBannerView(adUnit, false)

      this.checkAndLoad(bannerAdUnitId, false)

      Logger.debug("Mediation: Max:", "MaxMultipleBanners: init logic: scheduleBannerAdUnitInitializer")

        // Fixed 30 s pause before the next init step, on top of the backoff delay computed there.
        val delay = 30 * 1000.toLong()
        CoroutineLauncher.launchDelayed(
            {this.scheduleBannerAdUnitInitializer()}, delay, ErrorAndEventHandler(25)
        )
    }
  }

  /**
   * The app went to the background. Loads asked for from now on wait in pendingLoads (checkAndLoad
   * sees the mediation inactive), so there is nothing more to stop here.
   */
  fun onAppPause() {
    Logger.debug("Mediation: Max:", "MaxMultipleBanners: onAppPause: pending loads - ${pendingLoads.size}")
  }

  /**
   * Hides every unit except the current one. With currentBannerName empty, as hide sets it, all
   * units are hidden.
   */
  fun hideInactiveBanners() {
    for (adUnit in this.adUnitMap.values) {

      if (adUnit != null && adUnit.name != this.currentBannerName) {
        maxController.adUnitManager.hideBanner(adUnit)
      }
    }
  }

  /**
   * Clears isShown even when nothing is on screen; in that case it only returns true. isShown is
   * also cleared when the current unit is missing and false is returned.
   */
  fun hide(): Boolean {
    Logger.debug("Mediation: Max:", "MaxMultipleBanners: hide")
    if (!this.isInitialized) {
      return false
    }

    this.isShown = false

    Logger.debug(
      "Mediation: Max:",
      "MaxMultipleBanners: Coming here to hide banner ad " + this.currentBannerName
    )

    if (this.currentBannerName.isNotEmpty() && this.currentBannerName != "null") {
      val adUnit = getAdUnitByName(this.currentBannerName)

      if (adUnit == null) {
        Logger.error(
          "Mediation: Max:",
          "MaxMultipleBanners: adUnit not present for banner in hide " + this.currentBannerName
        )
        return false
      }

      // Cleared before hideInactiveBanners so the previously current unit is hidden as well.
      this.currentBannerName = ""
      this.hideInactiveBanners()
      this.isHidden = true

      MediationManager.logMaxTracking("banner", "hidden", "", "", "", adUnit.adUnitId)
    }

    return true
  }

  // Revenues of all loaded ad units, separated by "@"
  private fun getLoadedRevenues(): String {
    val revenues = java.lang.StringBuilder()
    for (adUnit in this.adUnitMap.values) {
      if (adUnit != null && adUnit.isLoaded) {
        revenues.append(adUnit.getRevenue())
        revenues.append("@")
      }
    }
    // Remove the trailing separator if data exists
    return if (revenues.length > 0)  revenues.substring(0, revenues.length -1) else ""
  }

  fun getAdUnitByName(name: String): BannerAdUnit? {
    return AdViewCache.getAdByName(name)
  }

  /**
   * Two-step lookup: the id gives a name in nativeAdsByName, and the name gives the unit. Null if
   * either step fails.
   */
  fun findAdUnit(adUnitId: String): BannerAdUnit? {
    val adName: String? = AdViewCache.nativeAdsByName[adUnitId] as String?
    return if (adName != null) AdViewCache.getAdByName(adName) else null
  }

  /**
   * Every change to a unit's flags or counters in this class goes through here to the ad unit
   * manager.
   */
  fun saveAdUnit(name: String, adUnit: BannerAdUnit?) {
    maxController.adUnitManager.saveAdUnit(name, adUnit)
  }

  companion object {

    @JvmStatic
    fun createBannerAdUnit(bannerAdUnitName: String?, bannerAdUnitId: String?): BannerAdUnit? {

      Logger.debug(
        "Mediation: Max:",
        "MaxMultipleBanners: createBannerAdUnit: name - " + bannerAdUnitName + " adUnitId - " + bannerAdUnitId
      )

      if (bannerAdUnitName.isNullOrEmpty() || bannerAdUnitName == "null" || !bannerAdUnitName.contains("BANNER".lowercase(Locale.ROOT), false) || bannerAdUnitId.isNullOrEmpty() || bannerAdUnitId == "null") {
          return null
      }

      return BannerAdUnit(bannerAdUnitName, bannerAdUnitId, 1)
    }

    /**
     * Evaluates to "banner_0", which is the unit used when no id or best pick is available.
     */
    val defaultBannerName: String
      get() = "BANNER".lowercase(Locale.ROOT) + "_0"

  }
}
