/*
 * Runs one view operation on an MraidView, chosen by an integer action, so the work can be posted
 * to the main looper. MraidView posts action 0 from its constructor and action 2 from onLayout.
 */
package ads.webview

import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout

class ViewRunnable(
    val owner:  MraidView,
    val action: Int,
    // 0 = addWebView · 1 = destroy webView · 2 = no action
) : Runnable {

    override fun run() {
        // Values outside 0 to 2 match no branch and do nothing.
        when (action) {

            // ── Add WebView to the container ──────────────────────────────
            0 -> {
                val w = owner.webView
                // The transparent background lets the container show behind the ad, which fills it
                // with top-center gravity.
                w.setBackgroundColor(Color.TRANSPARENT)
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                ).also { it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL }
                owner.addView(w, lp)
            }

            // ── Destroy WebView ───────────────────────────────────────────
            1 -> {
                // Destroys the web view without removing it from the owner.
                owner.webView.destroy()
            }

            // ── No action ─────────────────────────────────────────────────
            2 -> { }
        }
    }
}
