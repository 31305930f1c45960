/*
 * Forwards IronSource demand-only banner events to the static bannerListener on
 * IronSourceDemandOnlyAdapter, passing the owning adapter's slotId and loadedAt. A successful load
 * also calls markShown and publishes bannerLayout as bannerView. Both load callbacks catch and
 * report exceptions; click and show events are forwarded without a guard.
 */
package mediation.adapters

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyBannerListener
import com.ironsource.mediationsdk.logger.IronSourceError
import app.download.Logger2
import errors.ErrorReporter

/**
 * Banner ad lifecycle listener for IronSource demand-only banners.
 *
 * @param adapter Owning adapter for state updates and callback forwarding.
 *
 */
class IronSourceBannerListener(
    private val adapter: IronSourceDemandOnlyAdapter
) : ISDemandOnlyBannerListener {

    override fun onBannerAdLoaded(instanceId: String) {
        try {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: banner: IronSource: onBannerLoaded: $instanceId")
            // markShown runs before onBannerLoaded is forwarded.
            adapter.markShown()
            IronSourceDemandOnlyAdapter.bannerListener?.onBannerLoaded(adapter.slotId, adapter.loadedAt, instanceId)
            // bannerView is assigned only after onBannerLoaded is forwarded, so that call still
            // sees the previous value.
            adapter.bannerView = adapter.bannerLayout
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onBannerAdLoadFailed(instanceId: String, error: IronSourceError) {
        try {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: banner: IronSource: onBannerFailedToLoad: $instanceId $error")
            // The argument order is loadedAt, instanceId, error text, slotId, which differs from
            // onBannerLoaded.
            IronSourceDemandOnlyAdapter.bannerListener?.onBannerLoadFailed(
                adapter.loadedAt, instanceId,
                IronSourceDemandOnlyAdapter.errorToString(adapter, error), adapter.slotId
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onBannerAdClicked(instanceId: String) {
        IronSourceDemandOnlyAdapter.bannerListener?.onBannerClicked()
    }

    override fun onBannerAdShown(instanceId: String) {
        IronSourceDemandOnlyAdapter.bannerListener?.onBannerDisplayed()
    }
    /**
     * Left-application events are ignored.
     */
    override fun onBannerAdLeftApplication(instanceId: String) { /* no-op */ }
}
