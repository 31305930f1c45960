/*
 * Bridges IronSource demand-only interstitial, rewarded and banner ads to
 * ExternalWaterfallController listeners. Each canShow method checks its listener, the initialized
 * flag and the current activity. It then records loadedAt, registers an IronSource listener
 * wrapping this adapter and starts a load, returning true once the request is issued, not when an
 * ad arrives. setKeywords and setPlacement later show the loaded interstitial or rewarded ad, and
 * show destroys the banner. The listeners and the flag live in the companion, so all instances
 * share them.
 */
package mediation.adapters

import android.view.View
import ads.mediation.external.ExternalWaterfallController as ExternalAdapter
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerLayout
import com.ironsource.mediationsdk.logger.IronSourceError
import errors.ErrorReporter
import ads.mediation2.ActivityHolder
import app.download.Logger2
import placement.PlacementInfo
import time.WallClock
import java.util.concurrent.atomic.AtomicBoolean

/**
 * IronSource Demand-Only adapter.
 */
class IronSourceDemandOnlyAdapter(val slotId: Int) : AdAdapter {
    var loadedAt = 0L
    var shownAt = 0L
    /**
     * Incremented by pause and returned by getStatus.
     */
    var showCount = 0
    var bannerView: View? = null
    var bannerLayout: ISDemandOnlyBannerLayout? = null

    init {
        // Each new instance overwrites the shared listeners, so the latest construction decides
        // what every instance sees.
        bannerListener = ExternalAdapter.backupInstance
        interstitialListener = ExternalAdapter.instance
        rewardedListener = ExternalAdapter.lastInstance
    }

    override fun load() {
    }

    override fun show() {
        // Destroys the demand-only banner.
        try {
            // Destroys the banner by the layout's placement name. bannerLayout keeps its
            // reference, and an IronSource exception is reported instead of thrown.
            bannerLayout?.let { IronSource.destroyISDemandOnlyBanner(it.placementName) }
            bannerView = null
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun destroy() {
    }

    override fun getStatus(): Int = showCount

    override fun getExpiryTime(): Long = shownAt

    override fun getLoadTime(): Long = loadedAt

    override fun getPrice(micros: Int): Double = -1.0

    override fun pause() {
        showCount++
    }

    override fun resume() {
        // No-op for IronSource.
    }

    override fun getBannerView(): Any? = bannerView

    override fun getExtras(): Map<String, Any?> = mapOf()

    /**
     * Shows a demand-only interstitial for placementId. With no listener it returns silently. It
     * reports -5603 when the flag is false or when IronSource has no interstitial ready for that
     * placement.
     */
    override fun setKeywords(placementId: String) {
        interstitialListener ?: return
        if (!initialized.get()) {
            interstitialListener?.onInterstitialDisplayFailed(-5603)
            return
        }
        if (IronSource.isISDemandOnlyInterstitialReady(placementId)) {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external interstitial: IronSource: showing interstitial ad for placement: $placementId")
            IronSource.showISDemandOnlyInterstitial(placementId)
        } else {
            interstitialListener?.onInterstitialDisplayFailed(-5603)
        }
    }

    /**
     * Rewarded counterpart of setKeywords, with the same checks and the same code, sent to
     * rewardedListener.
     */
    override fun setPlacement(placementId: String) {
        rewardedListener ?: return
        if (!initialized.get()) {
            rewardedListener?.onRewardedDisplayFailed(-5603)
            return
        }
        if (IronSource.isISDemandOnlyRewardedVideoAvailable(placementId)) {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: rewarded: IronSource: showing rewarded ad for placement: $placementId")
            IronSource.showISDemandOnlyRewardedVideo(placementId)
        } else {
            rewardedListener?.onRewardedDisplayFailed(-5603)
        }
    }

    /**
     * Returns false without loading when any check fails. Otherwise it builds a BANNER-sized
     * layout on the current activity, keeps it for show to destroy, and starts the load.
     */
    fun canShowBanner(placementInfo: PlacementInfo): Boolean {
        if (bannerListener == null) {
            return false
        }
        if (initialized.get()) {
            val act = ActivityHolder.getInstance().currentActivity ?: return false
            markLoaded()
            val layout = IronSource.createBannerForDemandOnly(act, ISBannerSize.BANNER).also { it.bannerDemandOnlyListener = IronSourceBannerListener(this) }
            bannerLayout = layout
            IronSource.loadISDemandOnlyBanner(act, layout, placementInfo.placementId)
            return true
        }
        return false
    }

    fun canShowInterstitial(placementInfo: PlacementInfo): Boolean {
        if (interstitialListener == null) {
            return false
        }
        if (!initialized.get()) {
            return false
        }
        val act = ActivityHolder.getInstance().currentActivity
        if (act != null) {
            markLoaded()
            // The listener is registered through a static IronSource setter on every call,
            // replacing the one set before.
            IronSource.setISDemandOnlyInterstitialListener(IronSourceInterstitialListener(this))
            IronSource.loadISDemandOnlyInterstitial(act, placementInfo.placementId)
            return true
        }
        return false
    }

    fun canShowRewarded(placementInfo: PlacementInfo): Boolean {
        if (rewardedListener == null) {
            return false
        }
        if (initialized.get()) {
            val act = ActivityHolder.getInstance().currentActivity ?: return false
            markLoaded()
            IronSource.setISDemandOnlyRewardedVideoListener(IronSourceRewardedListener(this))
            IronSource.loadISDemandOnlyRewardedVideo(act, placementInfo.placementId)
            return true
        }
        return false
    }

    // ── Lifecycle ──────────────────────────────────────────────

    fun markLoaded() {
        // Integer division by 1000 drops the remainder: a clock value of 12,345,678 stores 12,345.
        loadedAt = WallClock.now() / 1000L
    }

    fun markShown() {
        shownAt = WallClock.now() / 1000L
    }

    // ── Shared Singleton Holders ────────────────────────────────

    companion object {
        /**
         * While false, every canShow method returns false, and setKeywords and setPlacement report
         * -5603.
         */
        val initialized = AtomicBoolean(false)

        /**
         * Volatile, so a listener assigned on one thread is visible to checks and callbacks on
         * another.
         */
        @Volatile
        var bannerListener: ExternalAdapter? = null
        @Volatile
        var interstitialListener: ExternalAdapter? = null
        @Volatile
        var rewardedListener: ExternalAdapter? = null

        @JvmStatic
        fun errorToString(
            @Suppress("UNUSED_PARAMETER") adapter: IronSourceDemandOnlyAdapter,
            error: IronSourceError,
        ): String {
            // Several codes share a category: 509, 606, 1058 and 1158 all map to NO_FILL. Any
            // unlisted code becomes INTERNAL_ERROR, so 999 with message m yields INTERNAL_ERROR
            // (999: m).
            val type = when (error.errorCode) {
                508 -> "NOT_INITIALIZED"
                509 -> "NO_FILL"
                520 -> "NO_CONNECTION"
                600 -> "NOT_INITIALIZED"
                606 -> "NO_FILL"
                1025, 1052, 1055 -> "TIMEOUT"
                1158 -> "NO_FILL"
                1057 -> "AD_EXPIRED"
                1058 -> "NO_FILL"
                else -> "INTERNAL_ERROR"
            }
            return "$type (${error.errorCode}: ${error.errorMessage})"
        }
    }
}
