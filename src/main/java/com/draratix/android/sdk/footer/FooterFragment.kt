/*
 * Builds the footer's views in code in onCreateView and keeps them in lateinit fields, so every
 * setter here must run only after onCreateView, or the field access throws. The companion's c, e
 * and d, along with onLinkedClicked, pass back, forward, icon and link taps on to the presenter;
 * while none is set, each tap is dropped. Callers can check isContextInvalid before they change
 * any view.
 */
package com.draratix.android.sdk.footer

import ad.util.dpToPx
import android.graphics.Bitmap
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.core.FooterLinkMovement
import app.footer.FooterClickHandler
import app.footer.FooterClickListener

/**
 * The web traffic screen's footer bar: back and forward buttons, a text with links and two icons.
 * Taps go to its presenter.
 */
class FooterFragment : Fragment() {
    /**
     * Null until setPresenter runs, and every forwarding call uses ?. on it, so a tap before then
     * does nothing.
     */
    private var presenter: FooterContract.Presenter? = null

    private lateinit var bar: LinearLayout
    private lateinit var back: ImageButton
    private lateinit var forward: ImageButton
    private lateinit var text: TextView
    private lateinit var icon1: ImageView
    private lateinit var icon2: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        back = ImageButton(context).apply {
            setImageResource(android.R.drawable.ic_media_previous)
            // The listener is built with this fragment and an index: 0 here, 1 for the forward
            // button.
            setOnClickListener(FooterClickListener(this@FooterFragment, 0))
        }
        forward = ImageButton(context).apply {
            setImageResource(android.R.drawable.ic_media_next)
            setOnClickListener(FooterClickListener(this@FooterFragment, 1))
        }
        // The link movement is built with this fragment, which holds onLinkedClicked for taps on
        // links in the HTML text.
        text = TextView(context).apply { movementMethod = FooterLinkMovement(this@FooterFragment) }
        icon1 = ImageView(context).apply { setOnClickListener(FooterClickHandler(this@FooterFragment, 0, 0)) }
        icon2 = ImageView(context).apply { setOnClickListener(FooterClickHandler(this@FooterFragment, 1, 0)) }
        bar = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            addView(back)
            addView(forward)
            // A width of 0 with weight 1 lets the text take whatever width the buttons and icons
            // leave.
            addView(text, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(icon1)
            addView(icon2)
        }
        // Back and forward start hidden; only enableNavigation(true) shows them.
        enableNavigation(false)
        return bar
    }

    fun setPresenter(presenter: FooterContract.Presenter) {
        this.presenter = presenter
    }

    fun setVisible(visible: Boolean) {
        bar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** The height is in dp. */
    fun setMinimumHeight(height: Int) {
        bar.minimumHeight = dpToPx(height, bar.context)
    }

    fun enableNavigation(enabled: Boolean) {
        // GONE rather than INVISIBLE, so hidden buttons free their space for the text;
        // enableForwardNavigation and enableBackNavigation change only the enabled state, not
        // visibility.
        val visibility = if (enabled) View.VISIBLE else View.GONE
        back.visibility = visibility
        forward.visibility = visibility
    }

    fun enableForwardNavigation(enabled: Boolean) {
        forward.isEnabled = enabled
    }

    fun enableBackNavigation(enabled: Boolean) {
        back.isEnabled = enabled
    }

    /** The text may hold HTML links. */
    fun setText(html: String) {
        text.text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    fun setBackgroundColor(color: Int) {
        bar.setBackgroundColor(color)
    }

    /** The image is a Bitmap; the size is in dp. */
    fun setIcon1(image: Any?, width: Int, height: Int) = setIcon(icon1, image, width, height)

    fun setIcon2(image: Any?, width: Int, height: Int) = setIcon(icon2, image, width, height)

    /** Whether the fragment's screen is gone, so its views must not be changed. */
    fun isContextInvalid(): Boolean = context == null || activity?.isFinishing != false

    fun onLinkedClicked(url: String) {
        presenter?.didTapURL(url)
    }

    private fun setIcon(icon: ImageView, image: Any?, width: Int, height: Int) {
        // A null or non-Bitmap image gives null through as?, which clears the icon instead of
        // throwing.
        icon.setImageBitmap(image as? Bitmap)
        // Replacing layoutParams drops any earlier size; both dp values go through dpToPx with the
        // icon's context.
        icon.layoutParams = LinearLayout.LayoutParams(dpToPx(width, icon.context), dpToPx(height, icon.context))
    }

    companion object {
        /** The back button was tapped. */
        @JvmStatic
        fun c(fragment: FooterFragment, view: View) {
            fragment.presenter?.didTapBack()
        }

        /** The forward button was tapped. */
        @JvmStatic
        fun e(fragment: FooterFragment, view: View) {
            fragment.presenter?.didTapForward()
        }

        /** Icon [index] was tapped. */
        @JvmStatic
        fun d(fragment: FooterFragment, index: Int, view: View) {
            // The index is the one the icon's handler was built with: 0 for icon1, 1 for icon2.
            fragment.presenter?.didTapIcon(index)
        }
    }
}
