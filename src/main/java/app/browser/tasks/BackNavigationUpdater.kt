/*
 * Logs the new state, then enables or disables the back button, which is the first view of the
 * navigation bar pair.
 */
package app.browser.tasks

import android.widget.ImageButton
import app.bindings.BrowserBinding
import app.views.ViewPair
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import com.draratix.android.sdk.utility.DraraTixLog

suspend fun backNavigationUpdater(enabled: Boolean, session: BrowserPresenter) {
    DraraTixLog.d("Updating back navigation to ($enabled)")
    // isClosing is reset before the activity check, so it is cleared even when no activity is
    // attached.
    session.isClosing = false

    session.activity?.let { activity ->
        val binding: BrowserBinding = (activity as DraraTixBrowserActivity).i!!
        ((binding.navigationBar as ViewPair).first as ImageButton).isEnabled = enabled
    }
}
