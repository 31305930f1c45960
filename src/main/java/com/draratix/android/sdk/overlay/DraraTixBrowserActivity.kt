package com.draratix.android.sdk.overlay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.bindings.BrowserBinding
import app.browser.tasks.BrowserActivityApi
import app.browser.tasks.BrowserPresenter
import app.browser.tasks.imageCaptureCoroutine
import app.views.ViewPair
import com.draratix.android.sdk.activity.openUrl
import com.draratix.android.sdk.core.ImageCaptureInterface
import kotlinx.coroutines.launch

/**
 * The offer SDK's in-app browser: a title bar (title, close) above the page and a navigation bar
 * (back, forward) below it. Its presenter ([l]) drives the bars through [i]; [j] receives pictures
 * the page asked to capture.
 */
class DraraTixBrowserActivity : AppCompatActivity(), BrowserActivityApi {

    /** The bars' views, set once the screen is built. */
    @JvmField
    var i: BrowserBinding? = null

    /** Receives captured pictures; the presenter clears it when it lets go of this screen. */
    @JvmField
    var j: Any? = null

    /** The presenter driving this screen; cleared when it lets go of it. */
    @JvmField
    var l: BrowserPresenter? = null

    /** Opens a page's links outside the app. */
    @JvmField
    val g = UrlOpener(this)

    @JvmField
    val h_3 = ImageCapture()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val title = TextView(this).apply { gravity = Gravity.CENTER_VERTICAL }
        val close = ImageButton(this).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener { l?.releaseActivity() ?: finish() }
        }
        val back = ImageButton(this).apply {
            setImageResource(android.R.drawable.ic_media_previous)
            setOnClickListener { l?.goBack() }
        }
        val forward = ImageButton(this).apply { setImageResource(android.R.drawable.ic_media_next) }
        val titleBar = LinearLayout(this).apply {
            addView(title, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
            addView(close)
        }
        val navigationBar = LinearLayout(this).apply {
            addView(back)
            addView(forward)
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleBar)
            addView(navigationBar)
        })
        i = BrowserBinding(ViewPair(back, forward), ViewPair(title, close))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        lifecycleScope.launch { imageCaptureCoroutine(this@DraraTixBrowserActivity, requestCode, resultCode, data ?: Intent()) }
    }

    /** Opens a URL in the app the system picks for it. */
    class UrlOpener(private val activity: Activity) {
        fun a(url: String) = activity.openUrl(url)
    }

    /** Takes a picture with the camera app and hands its location to the page's receiver. */
    class ImageCapture {
        fun start(activity: Activity) {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE)
        }

        /** A result of another request is ignored; a cancelled capture answers "". */
        fun h(activity: Activity, requestCode: Int, resultCode: Int, data: Intent, receiver: ImageCaptureInterface) {
            if (requestCode != REQUEST_CODE) return
            val path = if (resultCode == Activity.RESULT_OK) data.data?.toString() ?: "" else ""
            receiver.onImageCaptured(path)
        }

        companion object {
            const val REQUEST_CODE = 4021
        }
    }
}
