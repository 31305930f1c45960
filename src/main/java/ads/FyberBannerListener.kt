/*
 * Receives the result of a Fyber banner request and turns a loaded ad into a cached view for a
 * CrackleAdViewAdListener. On success a centered wrap-content FrameLayout is bound to
 * adViewController. The content size is then read from the controller in dp, and the view and spot
 * are cached together under source key "6" with the caller's adNetwork tag. On failure the spot is
 * destroyed and the error code is forwarded.
 */
package ads

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveAdViewUnitController
import com.fyber.inneractive.sdk.external.InneractiveErrorCode
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class FyberBannerListener(
    val context: Context,
    val adViewController: InneractiveAdViewUnitController,
    val cpm: Double,
    val dpHelper: CrackleSspAdapter,
    val adNetwork: CrackleAdFormat,
    val adSpot: InneractiveAdSpot,
    val timeout: Int,
    val placementId: String,
    val listener: CrackleAdViewAdListener
) : InneractiveAdSpot.RequestListener {

    override fun onInneractiveFailedAdRequest(
        inneractiveAdSpot: InneractiveAdSpot,
        inneractiveErrorCode: InneractiveErrorCode
    ) {
        // The stored adSpot is destroyed, not the callback argument, before the error goes out.
        adSpot.destroy()
        val adsError = AdsError(inneractiveErrorCode.ordinal, inneractiveErrorCode.name)
        listener.onAdFailedToLoad(adsError)
    }

    override fun onInneractiveSuccessfulAdRequest(inneractiveAdSpot: InneractiveAdSpot) {
        val adView = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        }

        adViewController.bindView(adView)
        // content size converted from pixels to dp
        val width = (adViewController.adContentWidth / context.resources.displayMetrics.density).toInt()
        val height = (adViewController.adContentHeight / context.resources.displayMetrics.density).toInt()
        val crackleAd = CrackleAd(
            eCpm = cpm,
            width = width,
            height = height
        )
        // The view and the spot are cached as one list so they stay together. A non-positive
        // timeout falls back to 55 here, not the 230 used for full-screen ads.
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "6",
            adNetwork,
            listOf(adView, adSpot),
            if (timeout <= 0) 55 else timeout,
            placementId,
            crackleAd
        )
        listener.onAdLoaded(cpm)
    }
}
