/*
 * Handles banner callbacks from the MBridge SDK. On a successful load, it wraps the existing
 * MBBannerView in a centered FrameLayout sized in pixels from bannerSize, caches that container
 * through CrackleSspManager.cacheAd, reports revenue as price divided by 1000, and then calls
 * listener.onAdLoaded. A failed load releases the banner and passes the message on as an AdsError
 * with code 0. Impressions go to onImpression and clicks to listener; the remaining callbacks do
 * nothing.
 */
package ads

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import com.mbridge.msdk.out.BannerAdListener
import com.mbridge.msdk.out.BannerSize
import com.mbridge.msdk.out.MBBannerView
import com.mbridge.msdk.out.MBridgeIds
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

class MintegralBannerListener(
    private val banner: MBBannerView,
    private val listener: CrackleAdViewAdListener,
    private val context: Context,
    private val price: Double,
    private val bannerSize: BannerSize,
    private val sizeHelper: MBridgeSsp,
    private val adUnit: CrackleAdFormat,
    private val timeoutSeconds: Int,
    private val placement: String,
    private val onRevenue: (Double) -> Unit,
    private val onImpression: () -> Unit,
) : BannerAdListener {
    override fun onLoadFailed(ids: MBridgeIds?, message: String?) {
        banner.release()
        // A null message becomes an empty string through orEmpty.
        listener.onAdFailedToLoad(AdsError(0, message.orEmpty()))
    }

    override fun onLoadSuccessed(ids: MBridgeIds?) {
        val container = FrameLayout(context)
        val scale = context.resources.displayMetrics.density

        // The dp-to-pixel conversion rounds to nearest by adding 0.5 before truncating: 250 dp at
        // density 1.33 gives 332.5, and adding 0.5 truncates to 333.
        container.layoutParams = FrameLayout.LayoutParams(
            (bannerSize.width * scale + 0.5f).toInt(),
            (bannerSize.height * scale + 0.5f).toInt(),
            Gravity.CENTER
        )
        container.removeAllViews()

        val adSize = CrackleAd(
            price,
            bannerSize.width,
            bannerSize.height
        )

        val sizeParams = ViewGroup.LayoutParams(
            (bannerSize.width * scale + 0.5f).toInt(),
            (bannerSize.height * scale + 0.5f).toInt()
        )

        // The banner gets the same pixel size as its container, so it fills the container exactly.
        banner.layoutParams = sizeParams
        container.addView(banner)

        CrackleSspManager.cacheAd(
            context.applicationContext,
            "5",
            adUnit,
            listOf(container),
            if (timeoutSeconds > 0) timeoutSeconds else 55,
            placement,
            adSize
        )

        // Revenue is reported at load time rather than on a paid event, as price / 1000; for
        // example, a price of 2.5 yields 0.0025.
        val amount = price / 1000
        onRevenue.invoke(amount)

        listener.onAdLoaded(price)
    }

    override fun onLogImpression(ids: MBridgeIds?) {
        onImpression.invoke()
    }

    override fun onClick(ids: MBridgeIds?) {
        listener.onAdClicked()
    }

    /**
     * Left empty, so leaving the app, full-screen changes and banner closing are not reported to
     * the listener.
     */
    override fun onLeaveApp(ids: MBridgeIds?) {

    }

    override fun showFullScreen(ids: MBridgeIds?) {

    }

    override fun closeFullScreen(ids: MBridgeIds?) {

    }

    override fun onCloseBanner(ids: MBridgeIds?) {

    }

}
