package ads.loading

import android.content.Intent
import android.net.Uri
import app.dispatch.TaskRunnable
import app.error.BidError
import app.listener.BidListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse
import tracking.TrackingPixels

/**
 * The RTB banner's side of its bid request and of its MRAID view: the winning bid's markup is
 * rendered in the banner's [ads.webview.MraidView]; the first time it becomes viewable counts as the
 * impression; a navigation from the creative is the click.
 */
class MraidCallback(@JvmField val bannerView: CrackleRtbBannerView) : BidListener {

    private var impressed = false

    /**
     * The winning bid (the banner's bid request ends here): the banner's show task takes its markup
     * into the MRAID view, which loads it once viewable, and reports the load.
     */
    override fun onBid(response: BidResponse) {
        bannerView.handler.post(TaskRunnable(8, bannerView, response))
    }

    override fun onError(error: BidError) = onBidFailed(error)

    /** No bid, or the request failed. */
    fun onBidFailed(reason: Any?) {
        bannerView.handler.post { bannerView.listener?.onAdLoadFailed(AdError(204, "Has no bid")) }
    }

    /** The first change to viewable is the impression. */
    fun onViewableChange(viewable: Boolean) {
        if (!viewable || impressed) return
        impressed = true
        TrackingPixels.fire(listOfNotNull(bannerView.bidResponse?.impressionTracker))
        bannerView.listener?.onAdDisplayed()
        bannerView.listener?.onAdImpression()
    }

    fun onViewableChanged(viewable: Boolean) = onViewableChange(viewable)

    /** The creative opened a URL: a click, shown in the browser. */
    fun onNavigate(url: String) {
        TrackingPixels.fire(listOfNotNull(bannerView.bidResponse?.clickTracker))
        bannerView.listener?.onAdClicked()
        try {
            bannerView.context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (_: Throwable) {
        }
    }
}
