/*
 * Handles taps on links in a footer TextView. A press selects the touched link's text, and a
 * release hands a URLSpan's URL to the FooterFragment. Touches on links are consumed, while
 * touches elsewhere clear the selection and go to LinkMovementMethod.
 */
package app.core

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView
import com.draratix.android.sdk.footer.FooterFragment

internal class FooterLinkMovement(private val urlHandler: FooterFragment) : LinkMovementMethod() {

    override fun onTouchEvent(
        widget: TextView,
        buffer: Spannable,
        event: MotionEvent
    ): Boolean {
        val action = event.action

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            val x = event.x.toInt()
            val y = event.y.toInt()

            // Padding is subtracted and scroll added to reach layout coordinates, so a tap at x=50
            // with padding 10 and scrollX 20 maps to x=60.
            val x2 = x - widget.totalPaddingLeft
            val y2 = y - widget.totalPaddingTop

            val x3 = x2 + widget.scrollX
            val y3 = y2 + widget.scrollY

            val layout: Layout = widget.layout
            val line = layout.getLineForVertical(y3)
            val off = layout.getOffsetForHorizontal(line, x3.toFloat())

            val link = buffer.getSpans(off, off, ClickableSpan::class.java)

            if (link.isNotEmpty()) {
                if (action == MotionEvent.ACTION_UP) {
                    // Clickable spans that are not URLSpans are consumed on release without any
                    // action.
                    if (link[0] is URLSpan) {
                        val url = (link[0] as URLSpan).url
                        urlHandler.onLinkedClicked(url)
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                        buffer,
                        buffer.getSpanStart(link[0]),
                        buffer.getSpanEnd(link[0])
                    )
                }
                return true
            }

            Selection.removeSelection(buffer)
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
