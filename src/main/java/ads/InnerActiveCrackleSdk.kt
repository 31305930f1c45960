package ads

import android.content.Context
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleInitializationInfo
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * The Fyber (InnerActive) SSP's entry points: SDK setup, the per-candidate loaders, the show-time
 * listeners and banner cleanup, each handed to the class that does the work.
 */
object InnerActiveCrackleSdk {

    /** Reads the app key from the manifest and starts the SDK; onInitialized runs when it is up. */
    fun init(context: Context, config: CrackleInitializationInfo, onInitialized: () -> Unit) {
        InneractiveInitCoroutine(context, config, onInitialized, null).invokeSuspend(Unit)
    }

    /** Loads candidates[index] with the price step its position stands for. */
    fun progressReport(index: Int, maxWaitTime: Int, loader: Function2<*, *, *>, candidates: List<String>) {
        ProgressReportCoroutine(index, maxWaitTime, loader, candidates, null).invokeSuspend(Unit)
    }

    fun fullscreenInvoker(
        listener: CrackleAdListener,
        adapter: CrackleSspAdapter,
        context: Context,
        timeoutMs: Int,
        payloadInfo: String,
        mode: Int
    ) = InneractiveFullscreenInvoker(listener, adapter, context, timeoutMs, payloadInfo, mode)

    fun adViewInvoker(
        adViewListener: CrackleAdViewAdListener,
        adapter: CrackleSspAdapter,
        onLosingBidListener: () -> Unit,
        onImpressionListener: (Double) -> Unit,
        context: Context,
        format: CrackleAdFormat,
        bidFloor: Int,
        payloadInfo: String
    ) = InneractiveAdViewInvoker(
        adViewListener, adapter, onImpressionListener, onLosingBidListener, context, format, bidFloor, payloadInfo
    )

    fun fullscreenEventsListener(
        onRevenue: (Double) -> Unit,
        onImpression: () -> Unit,
        listener: CrackleAdListener,
        spot: Any,
        variant: Int
    ) = FullscreenEventsListener(onRevenue, onImpression, listener, spot, variant)

    fun rewardAdapter(listener: CrackleUserRewardListener, variant: Int) = CrackleRewardAdapter(listener, variant)

    /** The banner's spot is destroyed; anything else is left alone. */
    fun destroyBanner(ad: Any) {
        AdCleanupContinuation(0, ad as? InneractiveAdSpot).run()
    }
}
