/*
 * Puts a cached ad's view into a CrackleRelativeAdView and schedules the view's next refresh. If
 * no cached view is found, it inserts an empty placeholder instead. When floorActive is off, it
 * also counts one more display for the ad unit in AdManager.userData. Finally, it may report the
 * load to the view's listener with a publisher eCPM.
 */
package ads.bridge

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.ads8.AdManager
import app.ads8.BidPriceCalculator
import app.ads8.CacheAd
import app.ads8.RemoteErrorLogger
import app.remoteconfig.StackTraceFormatter
import com.moloco.sdk.internal.publisher.G_2
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.core.UserAdUnitData

class AdViewLoadAction(
    val scope: CoroutineScope,
    val adView: CrackleRelativeAdView,
    val cacheAd: CacheAd,
    val adUnitInfo: AdRequestInfo,
) {
    fun invoke() {
        try {
            adView.removeAllViews()
            // The content is taken only when cacheAd.ad is a List whose first element is a
            // ViewGroup. Otherwise it is null.
            var content: View? = (cacheAd.ad as? List<*>)?.firstOrNull() as? ViewGroup
            if (content != null) {
                (content.parent as? ViewGroup)?.removeView(content)
                if (AdManager.config.enabled) {
                    // The SSP names "3", "14" and "10" skip the G_2.d call.
                    val sspForLogging = cacheAd.ssp.takeIf { it != "3" && it != "14" && it != "10" }
                    sspForLogging?.let { ssp ->
                        G_2.d(adView.context, adView, ssp)
                    }
                }
                // Existing RelativeLayout params are kept and the view's gravity is centered. Any
                // other params are replaced with wrap-content FrameLayout params centered by
                // gravity.
                val newLp = adView.layoutParams.let { lp ->
                    if (lp is RelativeLayout.LayoutParams) {
                        lp
                            .apply { adView.setGravity(Gravity.CENTER) }
                    } else {
                        FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                        ).apply { gravity = Gravity.CENTER }
                    }
                }
                adView.layoutParams = newLp
            } else {
                // No cached view: show an empty placeholder instead
                content = RelativeLayout(adView.context)
            }
            adView.addView(content)
        } catch (e: Throwable) {
            // A failure while placing the view is logged and does not stop the method, so the
            // refresh is still scheduled.
            RemoteErrorLogger.saveErrorLog(
                StackTraceFormatter.format(10, "\n", e),
                124,
                "ADD_AD_VIEW_EXCEPTION",
                null,
                null,
                null,
                null,
                null
            )
        }
        adView.scheduleRefresh()

        // When floorActive is false, the counter h for this ad unit goes up by one. If the unit
        // has no entry yet, one is added starting at 1.
        if (!adView.floorActive.get()) {
            try {
                val savedAdInfo =
                    AdManager.userData.adUnits.find { it.adUnitId == adUnitInfo.adUnitId }
                if (savedAdInfo != null) {
                    savedAdInfo.h = ++savedAdInfo.h
                } else {
                    AdManager.userData.adUnits.add(
                        UserAdUnitData(
                            adUnitId = adUnitInfo.adUnitId,
                            h = 1L
                        )
                    )
                }
            } catch (e: Throwable) {
                RemoteErrorLogger.saveErrorLog(
                    StackTraceFormatter.format(10, "\n", e),
                    124,
                    "AD_RET_BAN_REL_MEDIATION_EXCEPTION",
                    null,
                    null,
                    null,
                    null,
                    null
                )
            }
        }

        // The listener hears of the load when refresh is enabled or when
        // CrackleSspManager.cacheKey is empty.
        val shouldNotify = adView.refreshEnabled.get() || CrackleSspManager.cacheKey.isEmpty()
        if (shouldNotify) {
            adView.adListener?.onAdLoaded(BidPriceCalculator.getPublisherEcpm(cacheAd, adView.price))
        }
        // The flag is cleared after each run, so a later run notifies only if refresh is enabled
        // again or cacheKey is empty.
        adView.refreshEnabled.set(false)
    }
}
