/*
 * Forwards IronSource demand-only rewarded video events to the static rewardedListener on
 * IronSourceDemandOnlyAdapter. Load success calls markShown on the owning adapter before reporting
 * slotId, loadedAt and the instance id. Load failures pass text from errorToString, and both load
 * callbacks catch and report exceptions. Open, close, reward, show-failure and click events are
 * forwarded directly, with the reward reported separately from the close.
 */
package mediation.adapters

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError
import app.download.Logger2
import errors.ErrorReporter

/**
 * Rewarded video lifecycle listener for IronSource demand-only rewarded ads.
 *
 * @param adapter Owning adapter for state updates and callback forwarding.
 *
 */
class IronSourceRewardedListener(
    private val adapter: IronSourceDemandOnlyAdapter
) : ISDemandOnlyRewardedVideoListener {

    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
        try {
            Logger2.debug("customAdapter: ", "mediation log: max: customAdapter: external: rewarded: IronSource: onRewardedVideoAdLoadSuccess: $instanceId")
            // markShown updates adapter state before onRewardedLoaded is forwarded.
            adapter.markShown()
            IronSourceDemandOnlyAdapter.rewardedListener?.onRewardedLoaded(adapter.slotId, adapter.loadedAt, instanceId)
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) {
        try {
            // Same argument order as the other listeners: loadedAt, instanceId, error text,
            // slotId.
            IronSourceDemandOnlyAdapter.rewardedListener?.onRewardedLoadFailed(
                adapter.loadedAt, instanceId, IronSourceDemandOnlyAdapter.errorToString(adapter, error), adapter.slotId
            )
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
        // The displayed event carries no extra data, so null is passed.
        IronSourceDemandOnlyAdapter.rewardedListener?.onRewardedDisplayed(null)
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
        IronSourceDemandOnlyAdapter.rewardedListener?.onRewardedHidden()
    }

    override fun onRewardedVideoAdRewarded(instanceId: String) {
        // The earned event is forwarded without an amount or reward type.
        IronSourceDemandOnlyAdapter.rewardedListener?.onRewardedEarned()
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError) {
        // Forwards only IronSource's numeric error code for show failures.
        IronSourceDemandOnlyAdapter.rewardedListener?.onRewardedDisplayFailed(error.errorCode)
    }

    override fun onRewardedVideoAdClicked(instanceId: String) {
        IronSourceDemandOnlyAdapter.rewardedListener?.onRewardedClicked()
    }
}
