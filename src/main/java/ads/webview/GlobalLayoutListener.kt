package ads.webview

import android.view.ViewGroup
import android.view.ViewTreeObserver

import com.amazon.aps.ads.util.adview.a_2
import com.draratix.android.sdk.banner.DraraTixBannerView

class GlobalLayoutListener(val delegate: ViewGroup, val mode: Int) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // Runs on every layout pass. delegate must match mode or the cast throws; any mode other
        // than 0 or 1 expects a DraraTixBannerView.
        when (mode) {
            0 -> {
                (delegate as MraidView).updateViewable(delegate.visibility);
            }

            1 -> (delegate as a_2).verifyIsVisible();
            else -> DraraTixBannerView.a(delegate as DraraTixBannerView);
        }
    }
}
