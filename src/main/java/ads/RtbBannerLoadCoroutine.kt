/*
 * Creates a CrackleRtbBannerView for a placement and gives it every size of the requested formats.
 * It also gives the view an RtbBannerViewListener carrying the callbacks, the timeout and the
 * placement id, then calls load with cpm. Anything thrown along the way is turned into a load
 * failure on the listener.
 */
package ads

import android.content.Context
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView

/**
 * Builds an RTB banner for the placement and starts loading it; any failure is reported to the listener.
 */
suspend fun loadRtbBanner(
    placement:String,
    context: Context,
    adapters: List<CrackleAdFormat>,
    cpm: Double,
    listener: CrackleAdViewAdListener,
    adMapper: CrackleRtbSspAdapter,
    onImpression: () -> Unit,
    timeout: Int,
    placementId: String,
    onRevenue: (Double) -> Unit
) {
    try {
        // The literal placement DefaultBanner becomes DefaultBanner_ followed by the app package
        // name. Any other placement is used unchanged as the tag id.
        val tagId = if (placement == "DefaultBanner") "DefaultBanner_${context.packageName}" else placement
        val bannerView = CrackleRtbBannerView(
            tagId,
                context
        )
        bannerView.setSize(
            adapters.map {
                with(adMapper) { it.sizes }
            }.flatten()
        )
        // The timeout travels as setData and comes back to attachRtbBanner as its timeout once the
        // load succeeds.
        bannerView.setListener(
            RtbBannerViewListener(
                listener = listener,
                onImpression = onImpression,
                bannerView = bannerView,
                context = context,
                adMapper = adMapper,
                adapters = adapters,
                onRevenue = onRevenue,
                setData = timeout,
                placementId = placementId
            )
        )
        bannerView.load(cpm)
        return
    } catch (ex: Throwable) {
        // Any throwable from building, configuring or starting the view is reported as adMapper's
        // internal error and not rethrown.
        adMapper.createInternalError
            .let {
            listener.onAdFailedToLoad(it)
        }
    }
}
