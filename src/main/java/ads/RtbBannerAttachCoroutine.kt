/*
 * Finishes a successful RTB banner load. The view is detached from any earlier parent and cached
 * under source key "10", with a timeout of 55 when the given one is zero or less. Revenue is then
 * reported, followed by the load.
 */
package ads

import android.content.Context
import android.view.ViewGroup
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.data.AdData

/**
 * Called from `RtbBannerViewListener.onAdLoadSucceeded(...)`.
 */
suspend fun attachRtbBanner(
    view: CrackleRtbBannerView,
    data: AdData,
    context: Context,
    dpHelper: CrackleRtbSspAdapter,
    adapters: List<*>,
    timeout: Int,
    placementId: String,
    onRevenue: (Double) -> Unit,
    listener: CrackleAdViewAdListener
) {
    view.apply {
        // A view that still has a parent cannot be added to another layout, so every child of the
        // old parent is removed.
        if (parent != null) (parent as? ViewGroup)?.removeAllViews()
    }
    // adapters must be non-empty with a CrackleAdFormat first element, or this throws.
    CrackleSspManager.cacheAd(
        context.applicationContext, "10", adapters[0] as CrackleAdFormat,
        listOf(view), timeout.let { if (it <= 0) 55 else it }, placementId,
        CrackleAd(
            eCpm = data.cpm,
            width = data.width,
            height = data.height
        )
    )
    // The cpm is treated as a per-thousand price, so cpm 2.5 reports 0.0025 for this one ad.
    onRevenue.invoke(data.cpm.div(1000.0))
    listener.onAdLoaded(data.cpm)
}
