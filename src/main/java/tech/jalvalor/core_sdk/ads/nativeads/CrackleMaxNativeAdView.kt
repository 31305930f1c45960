package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.Keep
import app.ads8.RemoteErrorLogger
import app.ads8.AdManager.sspMap
import app.remoteconfig.StackTraceFormatter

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
            RemoteErrorLogger.saveErrorLog(StackTraceFormatter.format(10, "\n", e), "MAX_NATIVE_RENDERING_EXCEPTION")
        }
    }
}
