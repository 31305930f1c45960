package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep
import com.moloco.sdk.internal.publisher.G_2
import sdkcore.compliance
import sdkcore.saveErrorLogWithDefaults
import sdkcore.sspMap
import throwableutils.formatStackTrace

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
            saveErrorLogWithDefaults(e.formatStackTrace(separator = "\n"), threadName = "CRACKLE_NATIVE_RENDERING_EXCEPTION")
        }
    }
}
