/*
 * Starts an ad load from a no-argument callback: invoke picks one of three loaders by caseIndex
 * and sends them the captured request state with a fresh, non-bid setup. Only the listener,
 * callbacks, bidPrice, first-request flags and the stored attempt come from the constructor.
 * Everything else is fixed per call. AdLoadFailureInvoker reaches the same three loaders with the
 * bid flag on and a received AdsError.
 */
package ads.bridge

import android.content.Context
import app.functions.NoArgFunction
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Unlike AdLoadFailureInvoker, no adType, inAppBid or requestCode is captured, because invoke
 * supplies zeros and a new AdRequestConfig for those positions.
 */
class AdLoadInvoker(
    val context: Context,
    val adFormats: List<CrackleAdFormat>,
    val adUnitInfo: AdRequestInfo,
    val adRequestId: String,
    val listener: CrackleAdViewAdListener?,
    val bidPrice: Double,
    val isFirstRequest: Boolean,
    val isFirstAdRequest: AtomicBoolean,
    val onAdLoaded: () -> Any?,
    val onAdFailedToLoad: () -> Any?,
    val attempt: Int,
    val caseIndex: Int,
) : NoArgFunction {

    /**
     * The constructor's attempt is sent as maxRetries while the attempt argument restarts at 0, so
     * attempt = 3 starts at 0 with maxRetries 3. No in-app bid exists yet: empty AdRequestConfig, useBid
     * false and internalError stand in until a real error arrives. isFirstAdRequest is the same
     * AtomicBoolean instance, so flag changes are shared.
     */
    override fun invoke() {
        // caseIndex values other than 0 and 1 all route to the network loader.
        when (caseIndex) {
            // Each invoke builds its own AdRequestConfig object, so two calls on the same instance
            // do not pass the same config object.
            0 -> AdWaterfallLoader.loadBidWaterfall(
                context, adFormats, adUnitInfo, adRequestId, listener, bidPrice,
                isFirstRequest, isFirstAdRequest,
                onAdLoaded, onAdFailedToLoad,
                attempt = 0,
                extraFlags = 0,
                inAppBid = AdRequestConfig(),
                useBid = false,
                adsError = AdErrors.internalError,
                maxRetries = attempt
            )
            // Cases 1 and else set both of their leading counters to 0 (attempt and retry, or
            // attemptIndex and maxAttempts). The stored attempt goes into the final position, as
            // totalRetries or adIndex, just as case 0 puts it in maxRetries.
            1 -> BannerLoader.loadFromSsps(
                context, adFormats, adUnitInfo, adRequestId, listener, bidPrice,
                isFirstRequest, isFirstAdRequest,
                { onAdLoaded() }, { onAdFailedToLoad() },
                attempt = 0,
                retry = 0,
                selectedSsp = AdRequestConfig(),
                isBid = false,
                adsError = AdErrors.internalError,
                totalRetries = attempt
            )
            else -> BannerAdLoader.loadFromNetworks(
                context, adFormats, adUnitInfo, adRequestId, listener, bidPrice,
                isFirstRequest, isFirstAdRequest,
                NoArgFunction { onAdLoaded() }, NoArgFunction { onAdFailedToLoad() },
                attemptIndex = 0,
                maxAttempts = 0,
                adRequest = AdRequestConfig(),
                isBidRequest = false,
                extraTag = AdErrors.internalError,
                adIndex = attempt
            )
        }
    }
}
