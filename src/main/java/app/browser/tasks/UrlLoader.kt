/*
 * Passes the url to the activity's g.a call, and does nothing when no activity is attached.
 */
package app.browser.tasks

import com.draratix.android.sdk.overlay.DraraTixBrowserActivity

suspend fun urlLoader(session: BrowserPresenter, url: String) {
    session.activity?.let { (it as DraraTixBrowserActivity).g.a(url) }
}
