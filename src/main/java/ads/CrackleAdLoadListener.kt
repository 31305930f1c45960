/*
 * Receives Google ad-manager load callbacks for either a native ad or a banner view. It wraps each
 * result in a CrackleAd that carries the price and size, caches it through
 * CrackleSspManager.cacheAd, and then reports the price through listener.onAdLoaded. The mode
 * field, fixed by whichever secondary constructor is used, splits each callback into two paths.
 * For native ads, mode 0 renders the ad into a sized layout, while any other mode caches the
 * converted native ad directly; for banner views, the two paths differ only in call order and
 * paid-event code. Every path casts configs[0] to CrackleAdFormat, so configs must be non-empty.
 */
package ads

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.formats.OnAdManagerAdViewLoadedListener
import com.google.android.gms.ads.nativead.NativeAd
import tech.jalvalor.core_sdk.CrackleAd
import tech.jalvalor.core_sdk.R
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.CrackleAdFormat
import tech.jalvalor.core_sdk.core.CrackleSspManager
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

// mode selects how each load callback handles the loaded ad.
class CrackleAdLoadListener(
    private val context: Context,
    private val price: Double,
    private val adHelper: AdManagerSsp,
    private val configs: List<Any?>,
    private val timeoutSeconds: Int,
    private val placement: String,
    private val listener: CrackleAdViewAdListener,
    private val onRevenue: (Double) -> Unit,
    private val mode: Int,
) : NativeAd.OnNativeAdLoadedListener, OnAdManagerAdViewLoadedListener {

    /**
     * Chosen by passing price before context; fixes mode to 1, so native ads are cached without
     * rendering and banner views take the second path of onAdManagerAdViewLoaded.
     */
    constructor(
        price: Double,
        context: Context,
        adHelper: AdManagerSsp,
        configs: List<Any?>,
        timeoutSeconds: Int,
        placement: String,
        listener: CrackleAdViewAdListener,
        onRevenue: (Double) -> Unit,
    ) : this(context, price, adHelper, configs, timeoutSeconds, placement, listener, onRevenue, 1)

    /**
     * Differs from the other secondary constructor only in argument order (configs before
     * adHelper) and fixes mode to 0, the rendered-layout path for native ads.
     */
    constructor(
        context: Context,
        price: Double,
        configs: List<Any?>,
        adHelper: AdManagerSsp,
        timeoutSeconds: Int,
        placement: String,
        listener: CrackleAdViewAdListener,
        onRevenue: (Double) -> Unit,
    ) : this(context, price, adHelper, configs, timeoutSeconds, placement, listener, onRevenue, 0)

    override fun onNativeAdLoaded(ad: NativeAd) {
        // Any nonzero mode skips layout building: the native ad is converted by
        // adHelper.toCrackleNativeAd and cached with width and height 0, since no view size is set
        // on this path.
        if (mode != 0) {
            CrackleSspManager.applyRemoteConfig(context, ad.responseInfo.toString())
            val crackleAd = CrackleAd(price, 0, 0)
            // configs[0] must exist and be a CrackleAdFormat, or this throws; a non-positive timeout falls
            // back to 55.
            CrackleSspManager.cacheAd(
                context.applicationContext,
                "3",
                configs[0] as CrackleAdFormat,
                adHelper.toCrackleNativeAd(ad, context),
                if (timeoutSeconds > 0) timeoutSeconds else 55,
                placement,
                crackleAd
            )
            // The paid-event listener is attached only after caching, and listener.onAdLoaded
            // comes last, so the host hears of success once the ad is already cached.
            ad.setOnPaidEventListener(PaidEventAndSuccessListener(8, onRevenue))
            listener.onAdLoaded(price)
            return
        }

        // Mode 0 path: a 320x50 dp default container, converted to pixels by adHelper.dpToPx; the
        // format switch below may replace both these layout params and the binder.
        val layout = RelativeLayout(context)

        val lp = FrameLayout.LayoutParams(
            adHelper.dpToPx(context, 320f),
            adHelper.dpToPx(context, 50f)
        ).apply {
            gravity = 17
        }
        layout.layoutParams = lp


        // The reported size in dp stays in step with the layout params: 320x50 here, 320x100 for
        // LargeBanner and 300x250 for RectangleBanner.
        val crackleAd = CrackleAd(price, 320, 50)

        // The default binder maps only headline, advertiser, icon, options and call-to-action; any
        // format not matched below keeps this binder and the 320x50 size.
        var binder = CrackleNativeAdViewBinder.Builder(R.layout.app_ad_unified)

            .setHeadlineTextViewId(R.id.ad_headline)
            .setAdvertiserTextViewId(R.id.ad_advertiser)
            .setIconImageViewId(R.id.ad_app_icon)
            .setOptionsContentViewGroupId(R.id.ad_options_view)
            .setCallToActionButtonId(R.id.ad_call_to_action)
            .build()

        // LargeBanner is matched with is, so subtypes match too, while RectangleBanner is matched
        // by equality; every other format falls into the empty else branch.
        when (configs[0] as CrackleAdFormat) {
            is CrackleAdFormat.LargeBanner -> {
                layout.layoutParams = FrameLayout.LayoutParams(
                    adHelper.dpToPx(context, 320f),
                    adHelper.dpToPx(context, 100f)
                ).apply {
                    gravity = 17
                }

                // Only the height changes here; width stays at the 320 set above, and this binder
                // adds the body text and star rating.
                crackleAd.height = 100
                binder =
                    CrackleNativeAdViewBinder.Builder(R.layout.app_ad_unified_large_height_50)
                        .setHeadlineTextViewId(R.id.ad_headline)
                        .setBodyTextViewId(R.id.ad_body)
                        .setAdvertiserTextViewId(R.id.ad_advertiser)
                        .setIconImageViewId(R.id.ad_app_icon)
                        .setStarRatingContentViewGroupId(R.id.ad_stars)
                        .setOptionsContentViewGroupId(R.id.ad_options_view)
                        .setCallToActionButtonId(R.id.ad_call_to_action)
                        .build()
            }

            CrackleAdFormat.RectangleBanner -> {
                layout.layoutParams = FrameLayout.LayoutParams(
                    adHelper.dpToPx(context, 300f),
                    adHelper.dpToPx(context, 250f)
                ).apply {
                    gravity = 17
                }
                crackleAd.width = 300
                crackleAd.height = 250

                // The medium layout adds a media view to the fields of the large binder, to fill
                // the 300x250 slot.
                binder = CrackleNativeAdViewBinder.Builder(R.layout.app_ad_unified_medium)
                    .setHeadlineTextViewId(R.id.ad_headline)
                    .setBodyTextViewId(R.id.ad_body)
                    .setAdvertiserTextViewId(R.id.ad_advertiser)
                    .setIconImageViewId(R.id.ad_app_icon)
                    .setMediaContentViewGroupId(R.id.ad_media)
                    .setStarRatingContentViewGroupId(R.id.ad_stars)
                    .setOptionsContentViewGroupId(R.id.ad_options_view)
                    .setCallToActionButtonId(R.id.ad_call_to_action)
                    .build()
            }

            else -> {
            }
        }


        // Clears the new layout so that it holds exactly one view, the rendered ad.
        layout.removeAllViews()
        layout.addView(
            adHelper.showNativeAd(
                context,
                adHelper.toCrackleNativeAd(ad, context),
                binder
            )
        )


        CrackleSspManager.applyRemoteConfig(context, ad.responseInfo.toString())
        // Unlike the nonzero-mode path, the cached item is the wrapping layout rather than the
        // converted native ad.
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "3",
            configs[0] as CrackleAdFormat,
            listOf(layout),
            if (timeoutSeconds > 0) timeoutSeconds else 55,
            placement,
            crackleAd
        )

        ad.setOnPaidEventListener(PaidEventAndSuccessListener(2, onRevenue))


        listener.onAdLoaded(price)

    }

    override fun onAdManagerAdViewLoaded(adView: AdManagerAdView) {
        // Any mode except 1 takes this path; it differs from the mode 1 path below only in the
        // paid-event code and in the order of detaching versus calling CrackleSspManager.applyRemoteConfig.
        if (mode != 1) {
            // Here remote config is applied before the view is detached; the mode 1 path below
            // detaches first.
            CrackleSspManager.applyRemoteConfig(context, adView.responseInfo.toString())
            // removeAllViews on the old parent detaches the banner so it can be added to a new
            // container, and it also removes any sibling views in that parent.
            adView.parent?.let {
                (it as? ViewGroup)?.removeAllViews()
            }
            // Size falls back to 320x250 when adView.adSize is null, giving CrackleAd(price, 320,
            // 250).
            val crackleAd = CrackleAd(
                price,
                adView.adSize?.width ?: 320,
                adView.adSize?.height ?: 250
            )
            CrackleSspManager.cacheAd(
                context.applicationContext,
                "3",
                configs[0] as CrackleAdFormat,
                listOf(adView),
                if (timeoutSeconds > 0) timeoutSeconds else 55,
                placement,
                crackleAd
            )
            adView.setOnPaidEventListener(PaidEventAndSuccessListener(7, onRevenue))
            listener.onAdLoaded(price)
            return
        }

        adView.parent?.let {
            (it as? ViewGroup)?.removeAllViews()
        }


        val crackleAd = CrackleAd(
            price,
            adView.adSize?.width ?: 320,
            adView.adSize?.height ?: 250
        )
        // On this path, remote config is applied after detaching and after the CrackleAd is built.
        CrackleSspManager.applyRemoteConfig(context, adView.responseInfo.toString())
        CrackleSspManager.cacheAd(
            context.applicationContext,
            "3",
            configs[0] as CrackleAdFormat,
            listOf(adView),
            if (timeoutSeconds > 0) timeoutSeconds else 55,
            placement,
            crackleAd
        )

        adView.setOnPaidEventListener(PaidEventAndSuccessListener(1, onRevenue))

        listener.onAdLoaded(price)
    }

}
