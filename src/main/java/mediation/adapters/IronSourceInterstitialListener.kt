/*
 * Forwards IronSource demand-only interstitial events to the static interstitialListener on
 * IronSourceDemandOnlyAdapter. Load success first calls markShown on the owning adapter and then
 * reports slotId, loadedAt and the instance id. Load failures are turned into text through
 * errorToString, and both load paths catch and report exceptions. Display, close, show-failure and
 * click events are passed straight through.
 */
package mediation.adapters

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError
import app.download.Logger2
import errors.ErrorReporter

/**
 * Interstitial ad lifecycle listener for IronSource demand-only interstitials.
 *
 * @param adapter Owning adapter for state updates and callback forwarding.
 *
 */
class IronSourceInterstitialListener(
    private val adapter: IronSourceDemandOnlyAdapter
) : ISDemandOnlyInterstitialListener {

    override fun onInterstitialAdReady(instanceId: String) {
        try {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: interstitial: IronSource: onInterstitialAdReady: $instanceId")
            // markShown runs before the loaded callback, matching the banner and rewarded
            // listeners.
            adapter.markShown()
            IronSourceDemandOnlyAdapter.interstitialListener?.onInterstitialLoaded(adapter.slotId, adapter.loadedAt, instanceId)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {
        try {
            // The failure is passed as loadedAt, instanceId, error text from errorToString, and
            // slotId.
            IronSourceDemandOnlyAdapter.interstitialListener?.onInterstitialLoadFailed(
                adapter.loadedAt, instanceId,
                IronSourceDemandOnlyAdapter.errorToString(adapter, error), adapter.slotId
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onInterstitialAdOpened(instanceId: String) {
        // No extra data is attached to the displayed event, so null is passed.
        IronSourceDemandOnlyAdapter.interstitialListener?.onInterstitialDisplayed(null)
    }

    override fun onInterstitialAdClosed(instanceId: String) {
        IronSourceDemandOnlyAdapter.interstitialListener?.onInterstitialHidden()
    }

    override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) {
        // Only the numeric IronSource error code is forwarded, not errorToString's text.
        IronSourceDemandOnlyAdapter.interstitialListener?.onInterstitialDisplayFailed(error.errorCode)
    }

    override fun onInterstitialAdClicked(instanceId: String) {
        IronSourceDemandOnlyAdapter.interstitialListener?.onInterstitialClicked()
    }
}
