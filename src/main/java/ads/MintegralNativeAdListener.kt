/*
 * Receives load, click and impression events from a Mintegral bid native handler and passes them
 * on to the app listener. On a successful load it takes the first campaign and builds a media view
 * for it. It then wraps that view, with the campaign's texts and images, in a native ad, caches it
 * with the SSP manager under network id "5" and reports the price. Load errors release the bid
 * handler before the listener is told of the failure.
 */
package ads

import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.mbridge.msdk.nativex.view.MBMediaView
import com.mbridge.msdk.out.Campaign
import com.mbridge.msdk.out.Frame
import com.mbridge.msdk.out.MBBidNativeHandler
import com.mbridge.msdk.out.NativeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import java.net.URL

class MintegralNativeAdListener(
    private val adListener: CrackleAdViewAdListener,
    private val bidHandler: MBBidNativeHandler,
    private val price: Double,
    private val context: Context,
    private val factory: MBridgeSsp,
    private val adFormat: CrackleAdFormat,
    private val timeout: Int,
    private val adUnitId: String,
    private val priceCallback: (Double) -> Unit,
    private val impressionCallback: () -> Unit
) : NativeListener.NativeAdListener {

    override fun onAdClick(campaign: Campaign?) {
        adListener.onAdClicked()
    }

    override fun onAdFramesLoaded(frames: List<Frame>?) {}

    override fun onAdLoadError(s: String?) {
        bidHandler.bidRelease()
        // A null message becomes an empty string, and the error code is always 0.
        adListener.onAdFailedToLoad(AdsError(0, s ?: ""))
    }

    /**
     * The error argument is not read, and a null or empty list does nothing, so the listener hears
     * of neither success nor failure.
     */
    override fun onAdLoaded(campaigns: List<Campaign>?, error: Int) {
        val campaign = campaigns
        if (campaign != null && campaign.size > 0) {
            val ad = CrackleAd(price, 0, 0)
            // Media view: video player, image loaded from its URL, or the bundled drawable
            val data: View? = if (campaign[0].videoLength != 0) {
                MBMediaView(context).apply { setNativeAd(campaign[0]) }
            } else if (campaign[0].imageUrl.isNotEmpty()) {
                ImageView(context).also { imageView ->
                    val imageUrl = campaign[0].imageUrl
                    // The view is returned at once and stays empty until the download finishes;
                    // the bitmap is fetched on the IO dispatcher and set on the main thread, and
                    // any download or decode error leaves the view empty.
                    ProcessLifecycleOwner.get().lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            val bitmap = URL(imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
                            withContext(Dispatchers.Main) { imageView.setImageBitmap(bitmap) }
                        } catch (_: Throwable) {
                        }
                    }
                }
            } else if (campaign[0].bigDrawable != null) {
                ImageView(context).apply { setImageDrawable(campaign[0].bigDrawable) }
            } else {
                // With no video, image URL or drawable, the native ad has no media view.
                null
            }
            // A timeout of zero or less falls back to 55; for example, 30 stays 30 and 0 becomes
            // 55.
            CrackleSspManager.cacheAd(
                context.applicationContext,
                "5",
                adFormat,
                CrackleNativeAd(
                    campaign[0],
                    "5",
                    bidHandler,
                    campaign[0].appName,
                    campaign[0].appDesc,
                    campaign[0].adCall,
                    campaign[0].rating,
                    null,
                    null,
                    Uri.parse(campaign[0].iconUrl),
                    campaign[0].iconDrawable,
                    Uri.parse(campaign[0].imageUrl),
                    campaign[0].bigDrawable,
                    data,
                    isVideoContent = campaign[0].videoLength != 0
                ),
                if (timeout > 0) timeout else 55,
                adUnitId,
                ad
            )
            // The callback receives the price divided by 1000, so 2500.0 becomes 2.5, while the
            // listener receives the raw price.
            priceCallback(price / 1000.0)
            adListener.onAdLoaded(price)
        }
    }

    override fun onLoggingImpression(unit: Int) {
        impressionCallback()
    }
}
