/*
 * Process-wide store of ad state: status bar height, a weak reference to an activity, and maps of
 * native ads, banner unit models and banner views keyed by name.
 */
package app.ads7

import android.app.Activity
import com.applovin.mediation.ads.MaxAdView
import ad.model.BannerAdUnit
import java.lang.ref.WeakReference

object AdViewCache {
    var statusBarHeight = 0
    @JvmField var activityRef: WeakReference<Activity>? = null

    val nativeAdsByName = HashMap<String, Any>()
    val adsByName      = HashMap<String/*adUnitName*/, BannerAdUnit?>()
    val bannerViewsByName    = HashMap<String?, MaxAdView>()

    /**
     * Returns null both when the name is absent and when it is mapped to a stored null.
     */
    fun getAdByName(name :String): BannerAdUnit?  = if(!adsByName.containsKey(name))  null else adsByName[name]
    fun getBannerView(name   :String?): MaxAdView?  = if(!bannerViewsByName.containsKey(name))    null else bannerViewsByName[name]

}
