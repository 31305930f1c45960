/*
 * Drives one of several roles chosen by the constructor: moving a side or bottom sheet to a
 * requested state, building a subscription-update billing request, or managing cached interstitial
 * ad units across mediation. In the mediation role, payload holds the AdDecisionMaker and owner
 * holds a FeatureConfigHolder whose delegate carries the InterstitialSettings, and the mediation
 * methods cast these two fields directly. getCountryCodes supplies a fresh list of ad unit names,
 * getSortedAdUnits filters and orders it, and the show, destroy and highest-CPM logic treat its
 * first entry as the best loaded unit. Initialization spaces ad units apart with delays, and
 * retries hand an exponential backoff to a ScheduledRetry launched through CoroutineLauncher.
 */
package app.interstitial

import android.text.TextUtils
import android.view.View
import app.ads.MediationErrorHandler
import app.ads.callbacks.RunnableDispatcher
import app.download.AdInitializer
import app.download.CoroutineLauncher
import app.download.Logger2
import errors.ErrorReporter
import app.feature.FeatureConfigHolder
import app.mediation2.AdDecisionMaker
import sdk.AdSdk
import app.sort.MultiComparator
import app.ui.callbacks.BottomSheetRunnable
import app.ui.state.StateRecord as InterstitialSettings
import app.ui.state.OrderComparator
import app.ui.state.ScheduledRetry
import app.util2.CommonUtils
import com.android.billingclient.api.BillingFlowParams.SubscriptionUpdateParams as ObjectHasher
import adunits.AdUnitCatalog
import ad.model.AdUnitData
import ad.model.AdUnitIt
import sdk.AdSdk as AdsConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.sidesheet.SideSheetBehavior
import kotlinx.coroutines.delay
import ads.mediation2.historyManager
import ads.mediation2.AdServices
import ads.mediation2.adView
import time.WallClock

class InterstitialController {
    // 0: side sheet, 1: interstitial mediation, 2: empty, 3: bottom sheet
    val kind: Int
    /**
     * Holds the sheet behavior (kinds 0 and 3) or the FeatureConfigHolder (kind 1); buildRequest
     * instead reads it as the external transaction id string.
     */
    var owner: Any? = null
    /**
     * Holds the sheet runnable (kinds 0 and 3) or the AdDecisionMaker (kind 1); buildRequest
     * instead reads it as the old purchase token string.
     */
    var payload: Any? = null
    /**
     * Last state passed to scheduleUpdate, also used by buildRequest as the subscription
     * replacement mode.
     */
    var pendingValue: Int = 0
    /**
     * When true, buildRequest accepts a request with neither a token nor an external transaction
     * id.
     */
    var animationPosted: Boolean = false

    /**
     * Leaves owner and payload null, so every method that casts them needs them set first.
     */
    constructor() {
        this.kind = 2
    }

    /**
     * Side-sheet role: the behavior goes in owner and a RunnableDispatcher bound to this
     * controller goes in payload.
     */
    constructor(sideSheetBehavior: SideSheetBehavior<*>) {
        kind = 0
        owner = sideSheetBehavior
        payload = RunnableDispatcher(this, 10)
    }

    /**
     * Bottom-sheet role, mirroring the side-sheet constructor with a BottomSheetRunnable.
     */
    constructor(bottomSheetBehavior: BottomSheetBehavior<*>) {
        kind = 3
        owner = bottomSheetBehavior
        payload = BottomSheetRunnable(this, 13)
    }

    /**
     * Mediation role: the config holder created here is what the enabled checks and settings reads
     * below go through.
     */
    constructor(decisionMaker: AdDecisionMaker) {
        kind = 1
        payload = decisionMaker
        owner = FeatureConfigHolder(4)
    }

    /**
     * Requires payload and owner to be String or null here, so it only fits a controller whose
     * fields were set to those strings.
     */
    fun buildRequest(): ObjectHasher {
        // TextUtils.isEmpty(null) returns true, so this is always false and the old-purchase check
        // rests on payload alone.
        val hasOldPurchaseId = !TextUtils.isEmpty(null)
        val hasOldPurchaseInfo: Boolean = !TextUtils.isEmpty((this.payload as String?)) || hasOldPurchaseId
        val hasExternalTransactionId = !TextUtils.isEmpty((this.owner as String?))
        // Exactly one source is allowed: a token with an external id throws, and having neither
        // throws unless animationPosted is set.
        if (hasOldPurchaseInfo && hasExternalTransactionId) {
            throw IllegalArgumentException(
                "Please provide Old SKU purchase information(token/id) or original external transaction id, not both."
            )
        }
        if (!this.animationPosted && !hasOldPurchaseInfo && !hasExternalTransactionId) {
            throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
        }
        return ObjectHasher.newBuilder().let {
            (this.payload as String?)?.let { token -> it.setOldPurchaseToken(token) }
            // Replacement mode is always set from pendingValue, even when it is still 0.
            it.setSubscriptionReplacementMode(this.pendingValue)
            (this.owner as String?)?.let { id -> it.setOriginalExternalTransactionId(id) }
            it.build()
        }
    }

    /**
     * Destroys at most one cached ad unit per call, since both destroy branches return right after
     * the first match.
     */
    suspend fun checkAndDestroyLowestCpmAd() {
        Logger2.debug("MultiMediation:", "interstitialController: checkAndDestroyLowestCpmAd 1")
        val configHolder = this.owner as FeatureConfigHolder
        if (!configHolder.enabled) {
            return
        }
        Logger2.debug("MultiMediation:", "interstitialController: checkAndDestroyLowestCpmAd 2")
        if (!(configHolder.delegate as InterstitialSettings).enabled) {
            return
        }
        Logger2.debug("MultiMediation:", "interstitialController: checkAndDestroyLowestCpmAd 3")
        val decisionMaker = this.payload as AdDecisionMaker
        // Name list is filtered, sorted, then filtered again, so the loop visits candidates in
        // MultiComparator order.
        val adUnitNames = decisionMaker.getInterstitialManager().adUnits.keys.toMutableList()
        adUnitNames.removeAll { MediationErrorHandler(12)(it) == true }
        adUnitNames.sortWith(MultiComparator(7))
        adUnitNames.removeAll { MediationErrorHandler(18)(it) == true }
        Logger2.debug("MultiMediation:", "interstitialController: checkAndDestroyLowestCpmAd 4: $adUnitNames")
        if (adUnitNames.isEmpty()) {
            return
        }
        // The best loaded unit sets currentLoadedMax; if it cannot be found, the max stays 0.0, so
        // the default-unit branch only fires when maxX * defaultRate is 0 or less.
        val sortedAdUnits = this.getSortedAdUnits()
        if (sortedAdUnits.isEmpty()) {
            return
        }
        val highestLoaded: AdUnitData? = decisionMaker.findAdUnit(sortedAdUnits[0])
        var currentLoadedMax = 0.0
        if (highestLoaded != null) {
            currentLoadedMax = highestLoaded.getRevenueMillis()
        }
        val historicRate = decisionMaker.getInterstitialManager().computeHistoricRate(-1)
        val defaultRate = decisionMaker.getInterstitialManager().computeHistoricRate(5)
        Logger2.debug(
            "MultiMediation:",
            "interstitialController: checkAndDestroyLowestCpmAd 5: $historicRate, $defaultRate, $currentLoadedMax"
        )
        // Zero history means no threshold can be judged, so nothing is destroyed.
        if (historicRate == 0.0) {
            return
        }
        val iterator = adUnitNames.iterator()

        while (iterator.hasNext()) {
            val adUnitName = iterator.next()
            val adUnit = decisionMaker.findAdUnit(adUnitName) ?: continue

            val unitName = adUnit.name
            val priority = adUnit.priority
            val settings = (this.owner as FeatureConfigHolder).delegate as InterstitialSettings
            // Priority-5 units with no revenue are judged only against the default rate. Example:
            // maxX 2 and defaultRate 0.5 give 1.0, so a loaded max of 1.2 destroys the unit. Such
            // units never fall into the historic check below.
            if (priority == 5 && adUnit.getRevenueMillis() == 0.0) {
                if (defaultRate == 0.0) {
                    continue
                }
                if (currentLoadedMax >= settings.maxX * defaultRate) {
                    ErrorReporter.report(
                        "interstitialController: checkAndDestroyLowestCpmAd 6: destroying ",
                        unitName,
                        "MultiMediation:"
                    )
                    destroyAd(adUnit, "ADMOB_DEFAULT_DESTROY")
                    return
                }
            } else if (adUnit.getRevenueMillis() < settings.minX * historicRate) {
                ErrorReporter.report(
                    "interstitialController: checkAndDestroyLowestCpmAd 7: destroying ",
                    unitName,
                    "MultiMediation:"
                )
                this.destroyAd(adUnit, "IT_THRESHOLD_HIGHER")
                return
            }
        }
    }

    fun scheduleUpdate(state: Int) {
        // Callers need kind 0 or 3, because any kind other than 0 casts owner to
        // BottomSheetBehavior.
        when (kind) {
            0 -> {
                val behavior = this.owner as SideSheetBehavior<*>
                // The sheet's view is the behavior's own (private); its public setState settles it.
                pendingValue = state
                behavior.state = state
            }

            else -> {
                val behavior = this.owner as BottomSheetBehavior<*>
                pendingValue = state
                behavior.state = state
            }
        }
    }

    /**
     * Clears load state and revenue before scheduling the destroy, so later revenue comparisons
     * see this unit as 0.0.
     */
    suspend fun destroyAd(adUnit: AdUnitData, reason: String) {
        adUnit.setLoaded(false)
        adUnit.revenue = 0.0
        val sdkHolder = AdsConfig.lazyInstance
        AdSdk.getInstance().historyManager.tracker.scheduleDestroy(adUnit, "multiMediationItCaching", reason, 1)
        // Floors are reapplied with a fixed reason, whatever reason the caller passed.
        if (adUnit.mediationAdType == 1) {
            (this.payload as AdDecisionMaker).getInterstitialManager().applyFloors(adUnit.name, "IT_THRESHOLD_HIGHER")
        }
    }

    fun getAllowedCountries(): ArrayList<String?> {
        val configHolder = this.owner as FeatureConfigHolder
        return if (configHolder.enabled) {
            // Copied into a new ArrayList, so callers such as getSortedAdUnits can remove and sort
            // entries without touching the settings list.
            ArrayList((configHolder.delegate as InterstitialSettings).cells as List<String?>)
        } else {
            // Lazily creates the shared AdUnitCatalog, then falls back to a single-name list
            // holding its type-1 suffix.
            if (AdUnitCatalog.instance == null) {
                val parser = AdUnitCatalog(0)
                parser.networks = arrayListOf("AM", "MX")
                parser.buffer = ArrayList()
                parser.head = -1
                parser.size = -1
                AdUnitCatalog.instance = parser
            }
            val suffixes = arrayOf("")
            val parser = AdUnitCatalog.instance
            suffixes[0] = parser!!.getSuffixForType(1)
            arrayListOf(*suffixes)
        }
    }

    /**
     * Returns (cap, index), or (-1, -1) if there is no bucket, the index is past the tokens, or
     * parsing fails. Example: index 2 with tokens ["3","5","8"] gives (8, 2).
     */
    fun getBucketReloadCap(bucket: Int): Pair<Int, Int> {
        val configHolder = this.owner as FeatureConfigHolder
        val settings = configHolder.delegate as InterstitialSettings
        return try {
            val index = configHolder.findBucketIndex(bucket)
            if (index != -1 && index < settings.tokens.size) Pair((settings.tokens[index] as String).toInt(), index) else Pair(-1, -1)
        } catch (exception: Exception) {
            Logger2.debug("MultiMediation:", "interstitialCaching: getBucketReloadCapValueIndex: exception in reloadCapIndex: $exception")
            Logger2.errorWithException("MultiMediation:", "Exception occurred", exception)
            Pair(-1, -1)
        }
    }

    /**
     * Returns the same result as getAllowedCountries, with the branches in swapped order.
     */
    fun getCountryCodes(): ArrayList<String?> {
        val configHolder = this.owner as FeatureConfigHolder
        return if (!configHolder.enabled) {
            if (AdUnitCatalog.instance == null) {
                val parser = AdUnitCatalog(0)
                parser.networks = arrayListOf("AM", "MX")
                parser.buffer = ArrayList()
                parser.head = -1
                parser.size = -1
                AdUnitCatalog.instance = parser
            }
            val suffixes = arrayOf("")
            val parser = AdUnitCatalog.instance
            suffixes[0] = parser!!.getSuffixForType(1)
            arrayListOf(*suffixes)
        } else {
            ArrayList((configHolder.delegate as InterstitialSettings).cells as List<String?>)
        }
    }

    /**
     * Returns 0.0 when no unit is sorted or the top unit cannot be found. Otherwise returns the
     * top unit's revenue, read through getRevenueMillis.
     */
    fun getHighestLoadedCpm(): Double {
        if (this.getSortedAdUnits().isNotEmpty()) {
            val unitName = this.getSortedAdUnits()[0]
            val decisionMaker = this.payload as AdDecisionMaker
            val adUnit = decisionMaker.findAdUnit(unitName as String?)
            if (adUnit == null) {
                return 0.0
            }

            return adUnit.getRevenueMillis()
        } else {
            return 0.0
        }
    }

    /**
     * Builds a new list on every call, so the filter and sort never change the settings.
     */
    fun getSortedAdUnits(): ArrayList<String?> {
        val adUnits = this.getCountryCodes()
        adUnits.removeAll { MediationErrorHandler(17)(it) == true }
        adUnits.sortWith(OrderComparator(this, 0))
        return adUnits
    }

    /**
     * Paces initialization: each unit after the first waits AdInitializer.delay(interval), and a
     * successful unit adds interval seconds more.
     */
    suspend fun initializeAdUnits(adUnits: ArrayList<String>, interval: Int) {
        Logger2.debug("MultiMediation:", "interstitialController: initializing interstitial adUnits.")
        if (adUnits.isEmpty()) {
            Logger2.debug("MultiMediation:", "interstitialController: adUnits empty, returning. ")
        } else {
            Logger2.debug("MultiMediation:", "interstitialController: starting adUnit initialization")
            // No delay before the first ad unit
            var delayBeforeNext = false
            val iterator = adUnits.iterator()

            while (iterator.hasNext()) {
                val initialized: Boolean
                val adUnit = iterator.next()
                if (delayBeforeNext) {
                    AdInitializer.delay(interval)
                }

                // Set even for a skipped type-3 unit, so the next unit still waits.
                delayBeforeNext = true
                Logger2.debug("MultiMediation:", "interstitialController: initializing adUnit: $adUnit")
                if (AdInitializer.getAdUnitType(adUnit) != 3) {
                    initialized = if (AdInitializer.getAdUnitType(adUnit) == 1) {
                        val floorManager = (this.payload as AdDecisionMaker).getInterstitialManager()
                        floorManager.initializeAdUnit(interval, adUnit)
                    } else {
                        false
                    }

                    Logger2.debug("MultiMediation:", "interstitialController: InitStatus: $adUnit::$initialized")
                    if (initialized) {
                        // interval is in seconds. Example: 2 gives a 2000 ms pause.
                        delay(interval.toLong() * 1000L)
                    }
                }
            }
        }
    }

    /**
     * Reduces the unit's retryCount by the attempt and backs off by 2^min(6, retries). Example:
     * retryCount 5 with attempt 2 gives 3 and a backoff of 8.0; attempt -1 with retryCount 10
     * gives 64.0.
     */
    fun scheduleRetry(adUnit: AdUnitIt, attempt: Int) {
        var retries = adUnit.retryCount
        if (attempt != -1) {
            // Once attempts reach the retry count, retries drop to 0 only when the settings are
            // visible; otherwise the full count stays.
            if (attempt >= retries) {
                if (((this.owner as FeatureConfigHolder).delegate as InterstitialSettings).visible) {
                    retries = 0
                }
            } else {
                retries -= attempt
            }
        }

        // Exponential backoff, capped at 2^6
        val backoff = Math.pow(2.0, Math.min(6, retries).toDouble())
        val scope = CoroutineLauncher.defaultScope
        CoroutineLauncher.launchIo(ScheduledRetry(backoff, this, adUnit.name, null), MediationErrorHandler(24))
    }

    /**
     * Returns false straight away if nothing is sorted, even when default units are eligible.
     */
    suspend fun sendShowCalls(): Boolean {
        val sortedAdUnits = this.getSortedAdUnits()
        if (sortedAdUnits.isEmpty()) {
            return false
        }

        val decisionMaker = this.payload as AdDecisionMaker
        val defaultAdUnits = decisionMaker.getInterstitialManager().getEligibleAdUnitNames()
        Logger2.debug("MultiMediation:", "interstitialController: admobDefaultAdUnits:$defaultAdUnits")
        var shown = false
        if (defaultAdUnits.isNotEmpty()) {
            val historicAvg = decisionMaker.getInterstitialManager().computeHistoricRate(-1)
            val settings = (this.owner as FeatureConfigHolder).delegate as InterstitialSettings
            val highestLoaded = decisionMaker.findAdUnit(sortedAdUnits[0])
            var highestLoadedCpm = 0.0
            if (highestLoaded != null) {
                highestLoadedCpm = highestLoaded.getRevenueMillis()
            }

            Logger2.debug("MultiMediation:", "interstitialController: historicAvg:$historicAvg, defaultShowMultiplier:${settings.ratio}, highestLoadedAdCpm: $highestLoadedCpm")
            // Default units go first when the history outweighs the best loaded unit. Example:
            // historicAvg 1.5 and ratio 0.8 give 1.2, which is at least a CPM of 1.0, so defaults
            // are tried.
            if (historicAvg * settings.ratio >= highestLoadedCpm) {
                val defaultIterator = defaultAdUnits.iterator()

                while (defaultIterator.hasNext()) {
                    val adUnit = defaultIterator.next() as String?
                    ErrorReporter.report("interstitialController: sending showCall default: ", adUnit, "MultiMediation:")
                    val makerHolder = AdDecisionMaker.lazyInstance
                    val showManager = CommonUtils.getDecisionMaker()
                    // Stops at the first unit whose show call succeeds.
                    shown = showManager.showAd(1, adUnit)
                    if (shown) {
                        break
                    }
                }
            }
        }

        // Falls back to the sorted units in order when no default was tried or none showed.
        if (!shown) {
            Logger2.debug("MultiMediation:", "interstitialController: sending showCall: $sortedAdUnits")
            val iterator: Iterator<*> = sortedAdUnits.iterator()

            while (iterator.hasNext()) {
                val adUnit = iterator.next() as String?
                ErrorReporter.report("interstitialController: sending showCall Normal: ", adUnit, "MultiMediation:")
                val makerHolder = AdDecisionMaker.lazyInstance
                val showManager = CommonUtils.getDecisionMaker()
                shown = showManager.showAd(1, adUnit)
                if (shown) {
                    break
                }
            }
        }

        Logger2.debug("MultiMediation:", "interstitialController: showStatus: $shown")
        return shown
    }

    /** The interstitial on show was hidden: the session's last ad view is marked hidden, as the MAX interstitial controller marks it. */
    fun onAdHidden() {
        // Stores WallClock.now() divided by 1000 on the session's ad view.
        AdServices.session.adView.hiddenAt = WallClock.now() / 1000
    }
}
