/*
 * Handles a loaded Google native ad. It applies remote config from the ad's response info and
 * converts the ad through the AdManagerSsp. It then caches the ad with the SSP manager under
 * network id "3" as a native format, attaches a paid event listener and reports the price to the
 * app listener.
 */
package ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class NativeAdLoadListener(
    private val context: Context,
    private val price: Double,
    private val adFactory: AdManagerSsp,
    private val timeout: Int,
    private val adUnitId: String,
    private val listener: CrackleAdViewAdListener,
    private val paidEventCallback: (Double) -> Unit
) : NativeAd.OnNativeAdLoadedListener {

    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        CrackleSspManager.applyRemoteConfig(context, nativeAd.responseInfo.toString())
        // As in the other loaders, a timeout of zero or less falls back to 55.
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "3",
            CrackleAdFormat.Native,
            adFactory.toCrackleNativeAd(nativeAd, context),
            if (timeout > 0) timeout else 55,
            adUnitId,
            CrackleAd(price, 0, 0)
        )
        nativeAd.setOnPaidEventListener(PaidEventAndSuccessListener(4, paidEventCallback))
        listener.onAdLoaded(price)
    }
}
