/*
 * Turns a received AdsError into a new ad load: an instance is passed around as an (AdsError) ->
 * Unit callback, and invoke forwards the captured request state together with that error to one of
 * three loaders chosen by caseIndex. Each branch sets the loader's bid flag to true and forwards
 * the caller's inAppBid. AdLoadInvoker calls the same three loaders with the bid flag false and a
 * fresh, empty config.
 */
package ads.bridge

import android.content.Context
import app.functions.NoArgFunction
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.ads.CrackleAdLoader
import tech.jalvalor.core_sdk.ads.CrackleAdView
import tech.jalvalor.core_sdk.ads.CrackleRelativeAdView
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * All request values are fixed at construction. isFirstAdRequest is kept by reference, so the
 * loader called later works on the same AtomicBoolean object the creator holds.
 */
class AdLoadFailureInvoker(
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
    val adType: Int,
    val inAppBid: AdRequestConfig,
    val requestCode: Int,
    val caseIndex: Int,
) : (AdsError) -> Unit {

    /**
     * attempt goes out unchanged rather than incremented. adType fills the extraFlags position and
     * requestCode is sent as maxRetries.
     */
    override fun invoke(error: AdsError) {
        // Any caseIndex other than 0 or 1, including negative values, takes the network-loader
        // branch.
        when (caseIndex) {
            // Case 0 passes the stored callbacks as the same function objects. The other branches
            // wrap each callback in a new lambda or NoArgFunction that calls the original.
            0 -> AdWaterfallLoader.loadBidWaterfall(
                context, adFormats, adUnitInfo, adRequestId, listener, bidPrice,
                isFirstRequest, isFirstAdRequest,
                onAdLoaded, onAdFailedToLoad,
                attempt, adType, inAppBid,
                useBid = true,
                adsError = error as AdsError,
                maxRetries = requestCode
            )
            // For example, requestCode 2 arrives here as totalRetries 2, with isBid true and the
            // received error as adsError.
            1 -> BannerLoader.loadFromSsps(
                context, adFormats, adUnitInfo, adRequestId, listener, bidPrice,
                isFirstRequest, isFirstAdRequest,
                { onAdLoaded() }, { onAdFailedToLoad() },
                attempt, adType, inAppBid,
                isBid = true,
                adsError = error as AdsError,
                totalRetries = requestCode
            )
            else -> BannerAdLoader.loadFromNetworks(
                context, adFormats, adUnitInfo, adRequestId, listener, bidPrice,
                isFirstRequest, isFirstAdRequest,
                NoArgFunction { onAdLoaded() }, NoArgFunction { onAdFailedToLoad() },
                attempt, adType, inAppBid,
                isBidRequest = true,
                extraTag = error as AdsError,
                adIndex = requestCode
            )
        }
    }
}
