package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.moloco.sdk.internal.publisher.G_2
import app.ads8.AdManager.adsConfig as compliance
import app.ads8.RemoteErrorLogger
import app.ads8.AdManager.sspMap
import app.remoteconfig.StackTraceFormatter

@Keep
@SuppressLint("ViewConstructor")
class CrackleNativeAdView(
    context: Context,
    ad: CrackleNativeAd,
    crackleNativeAdViewBinder: CrackleNativeAdViewBinder
): FrameLayout(context) {

    init {
        try {
            // Only the lookup holds the sspMap lock.
            val ssp = synchronized(sspMap) {
                sspMap[ad.name]
            }
            ssp?.also {
                val adView = it.showNativeAd(context, ad, crackleNativeAdViewBinder)
                // This call is skipped for names "3", "14" and "10" even when compliance is
                // enabled.
                if(compliance.enabled && ad.name != "3" && ad.name != "14" && ad.name != "10") {
                    G_2.d(context, adView, ad.name)
                }
                this.removeAllViews()
                this.addView(adView)
            }
        } catch (e: Throwable){
            RemoteErrorLogger.saveErrorLog(StackTraceFormatter.format(10, "\n", e), "CRACKLE_NATIVE_RENDERING_EXCEPTION")
        }
    }
}
