/*
 * Makes a span of text clickable: a tap passes the span's ImpressionRecord to the given callback,
 * and the underline flag decides whether the link text is drawn underlined.
 */
package ui.banner

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import model.ImpressionRecord

internal class LinkSpan(
    private val link: ImpressionRecord,
    private val onLinkClick: (ImpressionRecord) -> Unit,
    private val underline: Boolean
) : ClickableSpan() {
    override fun onClick(widget: View) {
        onLinkClick(link)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = underline
    }

}
