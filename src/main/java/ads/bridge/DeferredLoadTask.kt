package ads.bridge

import android.content.Context
import app.functions.NoArgFunction
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.g2_2
import tech.jalvalor.core_sdk.core.v1_2
import tech.jalvalor.core_sdk.core.z1_2
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * Starts a new load chain for the loader selected by mode. 0 uses AdWaterfallLoader, 1 uses
 * BannerLoader, and anything else uses BannerAdLoader.
 */
class DeferredLoadTask(
    val context: Context,
    val adFormats: List<String>,
    val adUnitInfo: g2_2,
    val adRequestId: String,
    val listener: CrackleAdViewAdListener?,
    val price: Double,
    val onLoaded: NoArgFunction,
    val onFailed: NoArgFunction,
    val requestType: Int,
    val mode: Int
) : NoArgFunction {
    override fun invoke() {
        when (mode) {
            0 -> {
                // Each invoke builds a fresh flag and an empty v1_2, so repeated calls never share
                // state. The chain starts at attempt 0 with notify and bid request both off.
                val ab = AtomicBoolean(false)
                val adRequestConfig = v1_2()
                val internalError = z1_2.internalError
                AdWaterfallLoader.loadBidWaterfall(context, adFormats, adUnitInfo, adRequestId, listener, price, false, ab,
                    onLoaded, onFailed, 0, 0, adRequestConfig, false, internalError, requestType)
            }
            1 -> {
                val ab = AtomicBoolean(false)
                val adRequestConfig = v1_2()
                val internalError = z1_2.internalError
                BannerLoader.loadFromNetworks(context, adFormats, adUnitInfo, adRequestId, listener, price, false, ab,
                    onLoaded, onFailed, 0, 0, adRequestConfig, false, internalError, requestType)
            }
            else -> {
                val ab = AtomicBoolean(false)
                val adRequestConfig = v1_2()
                val internalError = z1_2.internalError
                BannerAdLoader.loadFromNetworks(context, adFormats, adUnitInfo, adRequestId, listener, price, false, ab,
                    onLoaded, onFailed, 0, 0, adRequestConfig, false, internalError, requestType)
            }
        }
    }
}
