package tech.jalvalor.core_sdk.ads.nativeads

import android.annotation.SuppressLint
import android.content.Context
import android.widget.FrameLayout
import androidx.annotation.Keep
import java.util.concurrent.ConcurrentLinkedQueue
import app.ads8.RemoteErrorLogger
import app.remoteconfig.StackTraceFormatter
import tech.jalvalor.core_sdk.ads.CrackleAdLoader

/**
 * Response ids own their claimed ads here. Taking both queue locks always goes nativeAdView first,
 * then cacheNativeAd, and any new path must keep that order to avoid deadlock.
 */
@Keep
@SuppressLint("ViewConstructor")
object CrackleGamNativeAdView {

    /**
     * Ads waiting to be claimed. showNativeAd polls one out and moves it into nativeAdView, so
     * each cached ad serves at most one response id.
     */
    internal val cacheNativeAd = ConcurrentLinkedQueue<Pair<CrackleAdLoader?, CrackleNativeAd>>()

    private val nativeAdView = ConcurrentLinkedQueue<Pair<String, Pair<CrackleAdLoader?, CrackleNativeAd>>>()

    @Keep
    fun destroyNativeAd(
        responseId: String
    ) {
        try {
            synchronized(nativeAdView) {
                // The entry is unlinked under the lock, but its loader is destroyed outside it. An
                // unknown id does nothing.
                nativeAdView.find { it.first == responseId }?.let{
                    nativeAdView.remove(it)
                    it.second
                }
            }.let {
                it?.first?.destroy()
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(StackTraceFormatter.format(10, "\n", e), "GAM_NATIVE_DESTROY_EXCEPTION")
        }
    }

    @Keep
    fun showNativeAd(
        context: Context,
        responseId: String,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder
    ): FrameLayout {
        // The frame is always returned, and stays empty when no ad exists or rendering throws.
        val frameLayout = FrameLayout(context)
        try {
            // Reuse the ad already bound to this response id, else claim one from the cache.
            synchronized(nativeAdView) {
                nativeAdView.find { it.first == responseId }?.second
                    ?: synchronized(cacheNativeAd) {
                        cacheNativeAd.poll()?.apply {
                            with(nativeAdView) {
                                add(Pair(responseId, this@apply))
                            }
                        }
                    }
            }.let {
                if (it != null) {
                    val crackleAdView = CrackleNativeAdView(context, it.second, crackleNativeAdViewBinder)
                    frameLayout.removeAllViews()
                    frameLayout.addView(crackleAdView)
                } else {
                    // No ad is bound to this id and the cache is empty, so the empty frame is
                    // returned.
                    RemoteErrorLogger.saveErrorLog(
                        responseId,
                        "GAM_NATIVE_AD_NOT_EXIST_EXCEPTION"
                    )
                }
            }
        } catch (e: Throwable) {
            RemoteErrorLogger.saveErrorLog(StackTraceFormatter.format(10, "\n", e), "GAM_NATIVE_RENDERING_EXCEPTION")
        }
        return frameLayout
    }


}
