/*
 * Bridges RTB banner callbacks to a CrackleAdViewAdListener. Fields are typed Any so either
 * constructor can fill them, and each callback casts them back to the types the first constructor
 * takes. Impressions, load failures and load successes are launched on the main dispatcher in the
 * process lifecycle scope. Clicks are forwarded at once, and the dismiss, display and
 * display-failure callbacks do nothing. A successful load is finished by attachRtbBanner with the
 * stored view, context, adapters, timeout and callbacks.
 */
package ads

import android.content.Context
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.cracklertbsdk.ads.CrackleRtbBannerView
import tech.jalvalor.cracklertbsdk.data.AdData
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener

class RtbBannerViewListener : CrackleRtbBannerViewListener {
    val placementId: String
    val listener: Any
    val onImpression: Any
    val bannerView: Any
    val context: Any
    val adMapper: Any
    val adapters: Any
    val onRevenue: Any
    /**
     * Holds the setData argument, which loadRtbBanner fills with its timeout and onAdLoadSucceeded
     * passes on to attachRtbBanner as the timeout.
     */
    val adFormat: Int

    constructor(
        listener: CrackleAdViewAdListener,
        onImpression: () -> Unit,
        bannerView: CrackleRtbBannerView,
        context: Context,
        adMapper: CrackleRtbSspAdapter,
        adapters: List<*>,
        setData: Int,
        placementId: String,
        onRevenue: (Double) -> Unit
    ) {
        this.listener = listener
        this.onImpression = onImpression
        this.bannerView = bannerView
        this.context = context
        this.adMapper = adMapper
        this.adapters = adapters
        this.adFormat = setData
        this.placementId = placementId
        this.onRevenue = onRevenue
    }

    /**
     * Takes strings for most fields, while the casts in the callbacks expect the types taken by
     * the first constructor.
     */
    constructor(
        placementId: String,
        listener: String,
        onImpression: String,
        bannerView: String,
        context: Any,
        adMapper: String,
        adapters: String,
        onRevenue: String,
        setData: Int
    ) {
        this.placementId = placementId
        this.listener = listener
        this.onImpression = onImpression
        this.bannerView = bannerView
        this.context = context
        this.adMapper = adMapper
        this.adapters = adapters
        this.onRevenue = onRevenue
        this.adFormat = setData
    }

    override fun onAdClicked() {
        // The click reaches the listener synchronously, without a coroutine.
        val lstnr = listener as CrackleAdViewAdListener
        lstnr.onAdClicked()

    }

    /**
     * Dismissal, display and display failure need no action here.
     */
    override fun onAdDismissed() {

    }


    override fun onAdDisplayed() {

    }


    override fun onAdFailedToDisplay() {

    }

    override fun onAdImpression() {
        // The process lifecycle scope is not tied to any single activity. The work is
        // DelayedInvokeCoroutine built from 1, null and onImpression, cast to a suspend block.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = DelayedInvokeCoroutine(
                1,
                null,
                onImpression as () -> Unit
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun onAdLoadFailed(error: AdError) {
        // The banner view, the listener and the error go to BannerFailTask, which runs on the main
        // dispatcher.
        ProcessLifecycleOwner.get().lifecycleScope.launch(
            Dispatchers.Main,
            block = BannerFailTask(
                bannerView as CrackleRtbBannerView,
                listener as CrackleAdViewAdListener,
                error,
                null
            ) as suspend CoroutineScope.() -> Unit
        )
    }

    override fun onAdLoadSucceeded(p: AdData) {
        // Runs on the main dispatcher because attachRtbBanner removes views from the view's
        // parent.
        ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.Main) {
            attachRtbBanner(
                bannerView as CrackleRtbBannerView,
                p,
                context as Context,
                adMapper as CrackleRtbSspAdapter,
                adapters as List<*>,
                adFormat,
                placementId,
                onRevenue as (Double) -> Unit,
                listener as CrackleAdViewAdListener
            )
        }
    }

}
