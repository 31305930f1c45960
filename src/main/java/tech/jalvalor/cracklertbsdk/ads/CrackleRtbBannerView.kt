/*
 * A FrameLayout banner that requests bids for one ad unit. Callers set sizes and an optional
 * listener, then call load, which checks SDK init and sizes before it builds a BannerImpression
 * and runs it through CommandCompleteListener with an MraidCallback bound to this view. destroy
 * tears down the MraidView created at construction.
 */
package tech.jalvalor.cracklertbsdk.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.annotation.Keep
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.BannerImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Banner
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Format
import ad.bridge.AdListenerBridge
import command.CommandCompleteListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ads.loading.MraidCallback
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse
import tech.jalvalor.cracklertbsdk.error.AdError
import tech.jalvalor.cracklertbsdk.format.AdSize
import tech.jalvalor.cracklertbsdk.listeners.CrackleRtbBannerViewListener
import ads.webview.MraidView

class CrackleRtbBannerView @Keep constructor(
    internal val adUnitId: String,
    context: Context
) : FrameLayout(context) {

    internal val handler = Handler(Looper.getMainLooper())
    internal val requestHelper = AdListenerBridge(context)
    internal val sizes = ArrayList<AdSize>()
    internal var loader: MraidView? = null

    internal var ready = false
    internal var listener: CrackleRtbBannerViewListener? = null
    internal var bidResponse: BidResponse? = null

    init {
        try {
            // If construction throws, loader stays null and destroy later does nothing.
            loader = MraidView(context, MraidCallback(this), MraidCallback(this), listOf(""))
        } catch (_: Throwable) {
        }
    }

    /**
     * Failures before the request are reported with code -1, and only when a listener is set. A
     * throw anywhere else in load is swallowed without any callback.
     */
    @Keep
    fun load(floorPrice: Double) {
        try {
            if (!CrackleRtbSdk.isInitialized()) {
                listener?.onAdLoadFailed(AdError(-1, "SDK is not initialized"))
                return
            }
            if (sizes.isEmpty()) {
                listener?.onAdLoadFailed(AdError(-1, "AdSizes have not been provided"))
                return
            }
            // The id is the shared requestCounter, post-incremented per request. The first size is
            // the primary size and every size becomes a Format, e.g. [320x50, 300x250] gives
            // Banner(320, 50, [Format(320,50), Format(300,250)]). The currency is fixed at USD.
            val commandHandler = CommandCompleteListener(
                BannerImpression(
                    CommandCompleteListener.requestCounter++.toString(),
                    Banner(sizes[0].width, sizes[0].height, sizes.map { Format(it.width, it.height) }),
                    adUnitId, floorPrice, "USD", 1, 0, 0, 1
                )
            )
            // The callback is attached before execute so the response is routed back to this view.
            commandHandler.callback = MraidCallback(this)
            commandHandler.execute()
        } catch (_: Throwable) {
        }
    }

    @Keep
    fun setSize(sizes: List<AdSize>) {
        try {
            // This replaces rather than appends, and an empty list makes the next load fail.
            this.sizes.clear()
            this.sizes.addAll(sizes)
        } catch (_: Throwable) {
        }
    }

    @Keep
    fun setListener(listener: CrackleRtbBannerViewListener) {
        try {
            this.listener = listener
        } catch (_: Throwable) {
        }
    }

    @Keep
    fun destroy() {
        try {
            loader?.let {
                // destroy runs on the main dispatcher whichever thread calls this, and loader is
                // not cleared afterwards.
                CoroutineScope(Dispatchers.Main).launch { it.destroy() }
            }
        } catch (_: Throwable) {
        }
    }


}
