/*
 * Creates and holds AdMob banner views for one ad unit, each placed hidden in one FrameLayout that
 * is looked up by its tag while holding AdLocks.lock. A model has two slots, bannerView and
 * altBannerView, and loadBanner replaces the view in the chosen slot. The listener from
 * getAdListener reports load results and sets loaded. show hands BannerRunnable to the UI thread
 * only once bannerView exists and loaded is true.
 */
package app.mediation.admob

import ads.ListenerAdapter
import ads.SdkBridge
import app.ads.callbacks.DispatchRunnable
import app.ads3.AdLocks
import app.dispatch.TaskRunnable
import app.download.Logger2
import ads.mediation2.ActivityHolder
import ad.model.AdUnitData
import errors.ErrorReporter
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import kotlin.jvm.internal.Ref

class AdmobBannerModel(val manager: SdkBridge, val adUnitName: String) {

    /**
     * Volatile, so a view stored on one thread is visible to readers on other threads.
     */
    @Volatile
    var bannerView: AdView? = null
    @Volatile
    var altBannerView: AdView? = null
    /**
     * Set true by onAdLoaded and false by onAdFailedToLoad in MediationAdListener, and show() does
     * nothing while it is false.
     */
    var loaded = false
    var listener: MediationAdListener? = null
    var paidEventListener: ListenerAdapter? = null
    /**
     * Banner width in dp passed to the anchored adaptive size. It is computed once at
     * construction, so an activity must be held then or the !! throws.
     */
    val adSize: Int = run {
        val metrics = DisplayMetrics()
        ActivityHolder.getInstance().activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        // Division keeps fractional inches. For example, 1080x2340 px at 420 dpi gives about 2.57
        // and 5.57, a diagonal of about 6.14, so 360. 1600x2560 px at 240 dpi gives about 6.67 and
        // 10.67, about 12.58, so 728.
        val scaleFactor = metrics.widthPixels.toDouble() / metrics.densityDpi
        val height = metrics.heightPixels.toDouble() / metrics.densityDpi
        val diagonalInches = Math.sqrt((scaleFactor * scaleFactor + height * height).toDouble())
        // Wider banner width on screens of 7 inches diagonal or more
        if (diagonalInches >= 7.0) 728 else 360
    }

    /**
     * Lazily creates one mode-0 listener for this model and returns that same instance on later
     * calls.
     */
    fun getAdListener() : AdListener{
        if(listener==null)
            listener = MediationAdListener(this, 0)
        return listener!!
    }

    fun loadBanner(alt: Boolean, adUnitId: String, listener: AdListener) {
        // With no activity or no container the method returns before destroyBanner, so the old
        // view in the slot stays in place.
        val activity = ActivityHolder.getInstance().activity ?: return
        val container = getSharedContainer()
        if (container == null) {
            Logger2.debug("MultiMediation:", "banner: admobBannerModel: failed to get shared container")
            return
        }

        // The slot's previous view is destroyed first, so a reload never leaves two views of one
        // slot in the container.
        destroyBanner(if (alt) altBannerView else bannerView)

        val adView = AdView(activity)
        adView.adUnitId = adUnitId
        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adSize))
        adView.adListener = listener
        adView.visibility = View.GONE
        container.addView(adView)

        if (alt) {
            altBannerView = adView
        } else {
            bannerView = adView
        }
        Logger2.debug("MultiMediation:", "banner: admobBannerModel: view created and added to shared container")
    }

    fun showAd(ad: AdUnitData): Boolean {
        try{
            val activity = ActivityHolder.getInstance().activity?: return false
            // Returns true as soon as the task is handed to the UI thread, not when the ad is on
            // screen. An exception is logged and gives false.
            activity.runOnUiThread(TaskRunnable(20, this, ad))
            return true
        }catch (e: Exception){
            Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
        }
        return false
    }

    companion object {
        @JvmStatic
        fun getSharedContainer(): FrameLayout? {
            val activity = ActivityHolder.getInstance().activity ?: return null
            return synchronized(AdLocks.lock) {
                val content = activity.findViewById<View>(android.R.id.content) as ViewGroup
                // The runnable fills the reference when it creates the container
                val containerRef = Ref.ObjectRef<View?>()
                containerRef.element = content.findViewWithTag<View>("admob_banner_container")
                if (containerRef.element == null) {
                    // runOnUiThread runs the runnable at once when called on the UI thread, so the
                    // reference can be filled before the cast below. From another thread it is
                    // only posted, this call returns null, and loadBanner logs and gives up.
                    activity.runOnUiThread(DispatchRunnable(containerRef, activity, content, 6))
                }
                containerRef.element as FrameLayout?
            }
        }

        @JvmStatic
        fun destroyBanner(adView: AdView?) {
            // Order is hide, drop the paid-event listener, pause, detach from any parent, then
            // destroy. A null view is ignored.
            if (adView == null) return
            adView.visibility = View.GONE
            adView.setOnPaidEventListener(null)
            adView.pause()
            (adView.parent as? ViewGroup)?.removeView(adView)
            adView.destroy()
            System.gc()
        }
    }

    fun show(): Boolean {
        ErrorReporter.report("banner: admobAdModel: showCall: ", adUnitName, "MultiMediation:")
        // Only bannerView is checked, never altBannerView.
        if (bannerView != null && loaded) {
            try {
                val activity = ActivityHolder.getInstance().activity!!
                activity.runOnUiThread(BannerRunnable(this, 0))
                return true
            } catch (e: Exception) {
                Logger2.errorWithException("MultiMediation:", "Exception occurred", e)
            }
        }
        return false
    }

}
