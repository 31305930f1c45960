package app.mediation.admob

import android.view.View

/**
 * An AdMob banner model's view work, posted to the UI thread: 0 shows the primary view, 1 hides
 * both views, 2 (a view has loaded) puts a loaded secondary view in the primary's place, shown
 * when the primary was.
 */
class BannerRunnable(private val model: AdmobBannerModel, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> model.bannerView?.let {
                it.visibility = View.VISIBLE
                it.resume()
            }
            1 -> {
                model.bannerView?.visibility = View.GONE
                model.altBannerView?.visibility = View.GONE
            }
            else -> {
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
