package tech.jalvalor.core_sdk.ads

import tech.jalvalor.core_sdk.core.AdRequestConfig
import app.functions.NoArgFunction
import ads.bridge.FallbackAdListener
import ads.bridge.CacheAdInvoker
import ads.bridge.AdCacheCallback
import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import app.remoteconfig.StackTraceFormatter
import app.ads8.AdManager
import app.ads8.AdStatsRecorder
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.FullScreenAdManager
import app.ads8.RemoteErrorLogger
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.AdError2
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.UserAdUnitData
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import java.util.concurrent.atomic.AtomicBoolean
import ads.bridge.InHouseRetryTask
import ads.bridge.PriceReportCallback
import ads.bridge.SspReportTask
import app.ads8.AdSelector
import app.ads8.ErrorCounters
import app.ads8.FreqCapHelper
import app.interstitial.AppUtils
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Compondrá los anuncios de app abierta que se cargaran y almacenaran en caché.
 * El almacenamiento en caché lo hace el gestor de anuncios.
 */

class CrackleAppOpenAd {

    private val adUnit: AdRequestInfo
    internal val context: Context

    // true mientras no se haya recibido un precio de puja con sendBidPrice
    private val bidPending = AtomicBoolean(true)
    private var cachedAd: CacheAd? = null
    private var listener: CrackleAdListener? = null

    // Se guarda con 0.01 añadido al precio recibido en sendBidPrice
    private var bidPrice: Double = 0.0

    // The names the reload (ShowAdAction) and show (AdDispatcher kind 2) callbacks read.
    internal val adUnitInfo: AdRequestInfo get() = adUnit
    internal val adListener: CrackleAdListener? get() = listener
    internal val floor: Double get() = bidPrice
    internal val d: Double get() = bidPrice
    internal val b: CrackleAdListener? get() = listener
    internal var e: CacheAd?
        get() = cachedAd
        set(value) { cachedAd = value }

    /**
     * Los constructores y la función setListener deben estar marcados como @Keep
     */

    @Keep
    constructor(context: Context, adUnitId: String?) {

        this.context = context

        CrackleSdk.initialize(context) {
            initialized.set(true)
        }

        adUnit = AdManager.createAdRequest(CrackleAdFormat.AO, adUnitId)

    }

    @Keep
    constructor(context: Context) : this(context, null)

    /**
     * La función showAd debe estar marcada como @Keep
     */

    @Keep
    fun showAd(activity: Activity) {

        FullScreenAdManager.showFullScreenAd(activity, cachedAd, adUnit,
            bidPrice, listener, ::loadAndCacheAd) { ssp, cacheAd ->
            val now = System.currentTimeMillis()
            ssp.showAppOpenAd(
                activity,
                cacheAd.ad,
                FallbackAdListener(
                    bidPrice, 0, 0, 0, now, activity, now.toString(), cacheAd.ssp, cacheAd.ssp,
                    NoArgFunction { Unit }, cacheAd.adUnitInfo, AdRequestConfig(), listener, true, false
                ),
                CacheAdInvoker(cacheAd, 0),
                AdCacheCallback(cacheAd, 0)
            )
            // Clearing the ad after the show makes isReady false until a new load.
            cachedAd = null
        }

    }

    /**
     * Todas las funciónes en esta sección deben estar marcadas como @Keep
     */

    @Keep
    fun isReady(): Boolean {
        return FullScreenAdManager.isAdAvailable(cachedAd, adUnit, bidPrice)
    }

    @Keep
    fun loadAd() {

        // An ad already cached is reported at once, with no new request.
        cachedAd?.let {
            listener?.onAdLoaded(it.crackleAd.eCpm)
            return
        }

        // bidPrice holds the received bid plus 0.01, so this reports noFill without requesting
        // when the bid equals the shared floor. Example: sfp(1.0) then sendBidPrice(1.0) gives
        // bidPrice 1.01, and the floor plus the same 0.01 matches it. Before any sfp the floor is
        // -0.02 and bidPrice 0.0, so the first load requests.
        if (floorPrice + 0.01 == bidPrice) listener?.onAdFailedToLoad(AdError2.noFill)
        else requestAd()

    }

    @Keep
    fun sendBidPrice(bidPrice: Double) {
        bidPending.set(false)
        // The 0.01 offset is removed again wherever the received bid is needed. Example: 2.5 is
        // stored as 2.51, and the load stats record 2.5.
        this.bidPrice = bidPrice + 0.01
    }

    @Keep
    fun sendLossNotice(winBidPrice: Double) {

        // A zero winning price records no loss, but the ad still goes to the shared cache.
        if (winBidPrice != 0.0) {

            try {

                val adUnitData = AdManager.userData.adUnits.firstOrNull { it.adUnitId == adUnit.adUnitId }

                if (adUnitData != null) {
                    adUnitData.lossCount += 1
                    adUnitData.lossRevenue += winBidPrice
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(adUnit.adUnitId, lossCount = 1L, lossRevenue = winBidPrice)
                    )
                }

            } catch (e: Throwable) {

                RemoteErrorLogger.logError(
                    StackTraceFormatter.format(e, "\n"), "LOAD_AD_APO_LOSS_NOTICE_EXCEPTION"
                )
                // If the loss stats fail, the cached ad is not handed to the shared cache.
                return

            }

        }

        try {

            cachedAd?.let {
                val cacheAd = AdManager.cacheAd
                // The shared cache can be used by several ad objects, so the add is done under its
                // lock.
                synchronized(cacheAd) { cacheAd.add(it) }
                cachedAd = null
            }

        } catch (e: Throwable) {

            RemoteErrorLogger.logError(
                StackTraceFormatter.format(e, "\n"), "LOAD_AD_APO_LOSS_NOTICE_EXCEPTION"
            )

        }

    }

    @Keep
    fun sendWinNotice() {

        try {

            cachedAd?.let {

                // Wins are counted with the publisher eCPM, not the raw bid. Nothing is recorded
                // without a cached ad.
                val ecpm = BidPriceCalculator.getPublisherEcpm(it, bidPrice)

                val adUnitData = AdManager.userData.adUnits.firstOrNull { unitData -> unitData.adUnitId == adUnit.adUnitId }

                adUnitData?.let { uUnit ->

                    uUnit.winCount += 1
                    uUnit.winRevenue += ecpm

                } ?: AdManager.userData.adUnits.add(
                    UserAdUnitData(adUnit.adUnitId, winCount = 1L, winRevenue = ecpm)
                )

            }

        } catch (e: Throwable) {

            RemoteErrorLogger.logError(
                StackTraceFormatter.format(e, "\n"), "LOAD_AD_APO_WIN_NOTICE_EXCEPTION"
            )

        }

    }

    @Keep
    fun setListener(listener: CrackleAdListener) {
        this.listener = listener
    }

    @Keep
    fun sfp(floorPrice: Double) {
        // Until a new bid arrives, requestAd skips the load stats. bidPrice takes the floor with
        // no offset.
        bidPending.set(true)
        // The floor lives in the companion object, so it is shared by every instance.
        CrackleAppOpenAd.floorPrice = floorPrice
        bidPrice = floorPrice
    }

    /**
     * Funciones privadas
     */

    private fun loadAndCacheAd() {

        loadAd()

    }

    private fun requestAd() {

        // Las estadísticas de carga solo se registran cuando se ha recibido un precio de puja
        if (!bidPending.get()) {

            try {

                val adUnitData = AdManager.userData.adUnits.firstOrNull { it.adUnitId == adUnit.adUnitId }

                if (adUnitData != null) {
                    adUnitData.requests += 1
                    adUnitData.requestRevenue += bidPrice - 0.01
                } else {
                    AdManager.userData.adUnits.add(UserAdUnitData(adUnit.adUnitId, 1L, bidPrice - 0.01))
                }

            } catch (t: Throwable) {

                RemoteErrorLogger.logError(
                    StackTraceFormatter.format(t, "\n"), "LOAD_AD_APO_MEDIATION_EXCEPTION"
                )

            }

        }

        loadAndReturnAd(System.currentTimeMillis().toString())

        AdStatsRecorder.recordLaunchTime(adUnit.adUnitId)

    }

    fun loadAndReturnAd(requestId: String) {

        // The AtomicBoolean itself is passed, so later sendBidPrice or sfp calls are seen by the
        // manager.
        FullScreenAdManager.loadFullScreenAd(bidPrice, requestId, bidPending,
            adUnit, listener, ::loadAndCacheAd, { id -> g(context, adUnit, id, listener, bidPrice, true, { ad -> cachedAd = ad; loadAndReturnAd(id) }) }) {
            cachedAd = it
        }

    }

    companion object {

        // Indica si la inicialización del SDK ha terminado
        private val initialized = AtomicBoolean(false)

        // Precio mínimo fijado con sfp
        private var floorPrice = -0.02

        /** This companion, under the names its retry and listener classes call it by. */
        @JvmField
        val g: Companion = this

        @JvmField
        val cacheLimiter: Companion = this

        internal val loadInProgress = AtomicBoolean(false)

        /** Loads an app-open ad through the interstitial's waterfall, run for app open (kind 1). */
        fun g(
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String = System.currentTimeMillis().toString(),
            listener: CrackleAdListener? = null,
            bidPrice: Double,
            isPrefetch: Boolean = false,
            onAdLoaded: ((CacheAd?) -> Unit)? = null,
            inHouseAttempt: Int = 0
        ) = CrackleInterstitialAd.loadInterstitial(context, adUnitInfo, adRequestId, listener, bidPrice, isPrefetch,
            onAdLoaded ?: {}, inHouseAttempt, 1)

        /** Picks the SSPs for an app-open load: bidders first, then the waterfall from index. */
        fun h(
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            bidPrice: Double,
            isPrefetch: Boolean,
            onAdLoaded: (CacheAd?) -> Unit,
            attempt: Int,
            index: Int,
            adStats: AdRequestConfig,
            inHouseStatus: Boolean,
            error: AdsError,
            inHouseAttempt: Int
        ) = CrackleInterstitialAd.selectAndLoad(context, adUnitInfo, adRequestId, listener, bidPrice, isPrefetch,
            onAdLoaded, attempt, index, adStats, inHouseStatus, error, inHouseAttempt, 1)

        /** Retries a failed app-open load up to twice and tells a prefetch listener. */
        fun i(
            error: AdsError,
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            bidPrice: Double,
            isPrefetch: Boolean,
            inHouseAttempt: Int
        ) {
            if (AdManager.canRetry(adUnitInfo) && inHouseAttempt < 2) {
                AdManager.handler.postDelayed(
                    InHouseRetryTask(context, adUnitInfo, adRequestId, listener, bidPrice, inHouseAttempt, 1),
                    AdManager.retryDelay(inHouseAttempt + 1)
                )
            }
            if (isPrefetch) listener?.onAdFailedToLoad(error)
        }

        /** Requests an app-open ad from one SSP; without an ad unit id there it moves on. */
        fun j(
            ssp: SSP,
            context: Context,
            adUnitInfo: AdRequestInfo,
            adRequestId: String,
            listener: CrackleAdListener?,
            bidPrice: Double,
            isPrefetch: Boolean,
            onAdLoaded: NoArgFunction,
            index: Int,
            sspListSize: Int,
            floorPrice: Double,
            adStats: AdRequestConfig,
            inHouseStatus: Boolean,
            sspNameList: String,
            inHouseAttempt: Int
        ) {
            val sspAdUnitId = AdSelector.getAdUnitIdForSsp(ssp.name, adUnitInfo)
            if (sspAdUnitId.isNotEmpty()) {
                val loadStart = System.currentTimeMillis()
                ssp.loadAppOpenAd(
                    context,
                    sspAdUnitId,
                    FallbackAdListener(
                        bidPrice, index, sspListSize, inHouseAttempt, loadStart, context, adRequestId, ssp.name,
                        sspNameList, onAdLoaded, adUnitInfo,
                        AppUtils.clearBidIfSspMatches(adStats, ssp.name), listener, isPrefetch, inHouseStatus
                    ),
                    SspReportTask(adUnitInfo, ssp, null, 2),
                    PriceReportCallback(adUnitInfo, ssp, 2),
                    floorPrice,
                    adStats.payload,
                    AdManager.sdkParams(),
                    AdSelector.getSspWeight(ssp.name, adUnitInfo),
                    AdManager.requestMetadata(context, ssp.name, sspAdUnitId, bidPrice, sspNameList),
                    adUnitInfo.extras,
                    adUnitInfo.adUnitId
                )
                if (!ssp.isBidSupported()) FreqCapHelper.updateLoadFreqCap(ssp.name, adUnitInfo)
                AdStatsRecorder.recordSspRequest(adUnitInfo.adUnitId, ssp.name, isPrefetch)
            } else if (adUnitInfo.concurrency == 1) {
                h(context, adUnitInfo, adRequestId, listener, bidPrice, isPrefetch, { onAdLoaded() }, 0, index + 1,
                    adStats, inHouseStatus, AdError2.internalError, inHouseAttempt)
            } else {
                // A concurrent batch fails once every SSP in it has failed.
                ErrorCounters.incrementErrorCount(adRequestId)
                if (ErrorCounters.getErrorCount(adRequestId) == minOf(sspListSize, adUnitInfo.concurrency)) {
                    ErrorCounters.removeErrorCount(adRequestId)
                    i(AdError2.internalError, context, adUnitInfo, adRequestId, listener, bidPrice, isPrefetch, inHouseAttempt)
                }
            }
        }

    }

}
