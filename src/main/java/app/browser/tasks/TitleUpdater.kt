/*
 * Logs the new title and writes it into the text view that is the first element of the title bar
 * pair.
 */
package app.browser.tasks

import android.widget.TextView
import app.bindings.BrowserBinding
import app.views.ViewPair
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import com.draratix.android.sdk.utility.DraraTixLog

suspend fun titleUpdater(title: String, session: BrowserPresenter) {
    DraraTixLog.d("Updating title to ($title)")
    // isClosing is cleared before the activity check, so calls made while no activity is attached
    // still reset it.
    session.isClosing = false

    session.activity?.let { activity ->
        val binding: BrowserBinding = (activity as DraraTixBrowserActivity).i!!
        ((binding.titleBar as ViewPair).first as TextView).text = title
    }
}
