package app.mediation.admob

import android.view.View

/**
 * An AdMob banner model's view step, run on the UI thread and chosen by kind: 0 shows the primary
 * banner, 1 hides it, 2 (posted when a load finishes) moves a loaded secondary view into the
 * primary slot.
 */
class BannerRunnable(private val model: AdmobBannerModel, private val kind: Int) : Runnable {

    override fun run() {
        when (kind) {
            0 -> model.bannerView?.apply {
                visibility = View.VISIBLE
                resume()
            }
            1 -> model.bannerView?.apply {
                visibility = View.GONE
                pause()
            }
            else -> {
                // Only a secondary view is moved; the primary that is replaced is destroyed, and
                // the new one is shown when the old one was in view.
                val alt = model.altBannerView ?: return
                val shown = model.bannerView?.visibility == View.VISIBLE
                AdmobBannerModel.destroyBanner(model.bannerView)
                model.bannerView = alt
                model.altBannerView = null
                if (shown) alt.visibility = View.VISIBLE
            }
        }
    }
}
