package com.draratix.android.sdk.activity

import ad.overlay.BaseViewController
import ad.overlay.BrowserPresenter
import android.content.Intent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.draratix.android.sdk.overlay.DraraTixBrowserActivity
import com.draratix.android.sdk.utility.DraraTixLog

/**
 * The offer SDK's full-screen offer viewer. Its view controller ([g]) builds the screen; the
 * controller's tasks ask it for what needs the activity: toasts, the share sheet, calendar events,
 * the in-app or the platform browser.
 */
class DraraTixOfferViewerActivity : AppCompatActivity(), BrowserPresenter {

    /** The view controller showing the offer. */
    internal var g: BaseViewController? = null

    override fun showToast(messageResId: Int) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show()
    }

    override fun openShareSheet(text: String) = shareText(text)

    override fun createCalendarEvent(eventData: String) = insertCalendarEvent(eventData)

    override fun openOutsideApplication(url: String) = openUrl(url)

    override fun showDraraTixBrowser(url: String) {
        startActivity(Intent(this, DraraTixBrowserActivity::class.java))
    }

    override fun showPlatformBrowser(url: String) = openUrl(url)

    override fun draraTixBrowserClosed() {
        DraraTixLog.d("DraraTix browser closed")
    }
}
