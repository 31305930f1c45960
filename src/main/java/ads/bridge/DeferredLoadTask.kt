/*
 * Starts a new ad load chain when invoked, choosing the loader by mode the same way
 * CrackleAdViewRetryListener does. It stores only what the first call needs, and the loaders
 * receive onLoaded and onFailed so that they can report the chain's outcome. Because it is a
 * NoArgFunction, it can be kept and run later by code that expects a callback.
 */
package ads.bridge

import android.content.Context
import app.functions.NoArgFunction
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.AdErrors
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class DeferredLoadTask(
    val context: Context,
    val adFormats: List<CrackleAdFormat>,
    val adUnitInfo: AdRequestInfo,
    val adRequestId: String,
    val listener: CrackleAdViewAdListener?,
    val price: Double,
    val onLoaded: NoArgFunction,
    val onFailed: NoArgFunction,
    val requestType: Int,
    val mode: Int
) : NoArgFunction {
    /**
     * All three branches pass the same arguments; only the loader and the callback wrapping
     * differ.
     */
    override fun invoke() {
        when (mode) {
            0 -> {
                // Each invoke builds a fresh flag and an empty AdRequestConfig, so repeated calls never share
                // state. The chain starts at attempt 0 with notify and bid request both off.
                val ab = AtomicBoolean(false)
                val adRequestConfig = AdRequestConfig()
                val internalError = AdErrors.internalError
                AdWaterfallLoader.loadBidWaterfall(context, adFormats, adUnitInfo, adRequestId, listener, price, false, ab,
                    onLoaded, onFailed, 0, 0, adRequestConfig, false, internalError, requestType)
            }
            1 -> {
                // This branch does the same as mode 0 but calls BannerLoader.loadFromSsps and
                // wraps the callbacks in lambdas.
                val ab = AtomicBoolean(false)
                val adRequestConfig = AdRequestConfig()
                val internalError = AdErrors.internalError
                BannerLoader.loadFromSsps(context, adFormats, adUnitInfo, adRequestId, listener, price, false, ab,
                    { onLoaded() }, { onFailed() }, 0, 0, adRequestConfig, false, internalError, requestType)
            }
            else -> {
                // Any mode other than 0 or 1 uses BannerAdLoader.loadFromNetworks, with the same
                // fresh state and starting indices.
                val ab = AtomicBoolean(false)
                val adRequestConfig = AdRequestConfig()
                val internalError = AdErrors.internalError
                BannerAdLoader.loadFromNetworks(context, adFormats, adUnitInfo, adRequestId, listener, price, false, ab,
                    onLoaded, onFailed, 0, 0, adRequestConfig, false, internalError, requestType)
            }
        }
    }
}
