/*
 * Handles the outcome of an MBridge splash load for an app-open slot. A failure clears the shared
 * app-open flag and reports the error. A success caches the handler together with the ad source
 * and reports the price.
 */
package ads

import android.content.Context
import com.mbridge.msdk.out.MBSplashHandler
import com.mbridge.msdk.out.MBSplashLoadListener
import com.mbridge.msdk.out.MBridgeIds
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat as AdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdListener

class SplashLoadListener(
    private val price: Double,
    private val context: Context,
    private val owner: MBridgeSsp,
    private val handler: MBSplashHandler,
    private val adSource: Any,
    private val floor: Int,
    private val adUnitId: String,
    private val paidListener: (Double) -> Unit,
    private val listener: CrackleAdListener,
) : MBSplashLoadListener {
    /**
     * Zoom-out support is not handled.
     */
    override fun isSupportZoomOut(ids: MBridgeIds?, online: Boolean) {
    }

    override fun onLoadFailed(
        ids: MBridgeIds?,
        errorMessage: String?,
        code: Int
    ) {
        // Clears the shared LoadState.appOpenActive flag. This listener resets it only when a load
        // fails.
        LoadState.appOpenActive.set(false)
        // A null error message is reported as an empty string.
        listener.onAdFailedToLoad(AdsError(code, errorMessage ?: ""))
    }

    override fun onLoadSuccessed(ids: MBridgeIds?, type: Int) {
        val ad = CrackleAd(price, 0, 0)
        // The handler and the ad source are cached as a single two-element list rather than as
        // separate entries. The lifetime is floor when it is positive, otherwise 230.
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "5",
            AdFormat.AppOpen,
            listOf(handler, adSource),
            if (floor <= 0) 230 else floor,
            adUnitId,
            ad
        )
        // The paid listener gets the price divided by 1000, so 2.0 becomes 0.002, while onAdLoaded
        // gets the raw price.
        paidListener.invoke(price.div(1000.0))
        listener.onAdLoaded(price)
    }

}
