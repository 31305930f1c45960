package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import sdkcore.saveErrorLogWithDefaults
import sdkcore.sspMap
import throwableutils.formatStackTrace

@Keep
@SuppressLint("ViewConstructor")
class CrackleMaxNativeAdView(
    context: Context,
    ad: CrackleNativeAd,
    mainView: View?,
    container: ViewGroup,
    mediaView: View?,
    clickableViews: List<View>
) : FrameLayout(context) {
    /**
     * Any failure is logged and leaves this view empty instead of throwing to the caller.
     */
    init {
        try {
            // Only the lookup holds the sspMap lock. Rendering runs outside it.
            val ssp = synchronized(sspMap) {
                sspMap[ad.name]
            }
            // If no renderer is registered under ad.name, nothing is added.
            ssp?.also {
                val adView = ssp.showMaxNativeAd(
                    context,
                    ad,
                    mainView,
                    container,
                    mediaView,
                    clickableViews
                )
                this.removeAllViews()
                this.addView(adView)
            }
        } catch (e: Throwable) {
            saveErrorLogWithDefaults(e.formatStackTrace(separator = "\n"), threadName = "MAX_NATIVE_RENDERING_EXCEPTION")
        }
    }
}
