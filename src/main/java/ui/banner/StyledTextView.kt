/*
 * A text view padded at its start and top; applyTheme sets the theme font in bold, the body size
 * in sp and, when present, the text100 color.
 */
package ui.banner

import com.usercentrics.sdk.ui.R
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import com.usercentrics.sdk.ui.components.UCTextView
import theme.UCThemeData as ThemeData

internal class StyledTextView(context: Context, style: Int) : UCTextView(context, null, 0) {
    init {
        setPaddingRelative(
            context.resources.getDimension(R.dimen._16dp).toInt(),
            context.resources.getDimension(R.dimen._2dp).toInt(),
            0,
            0
        )
    }

    fun applyTheme(theme: ThemeData) {
        theme.fonts.apply {
            setTypeface(font, Typeface.BOLD)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, sizes.body)
        }
        theme.colorPalette.text100?.let { setTextColor(it.toInt()) }
        // This replaces every paint flag with anti-aliasing alone, so flags set earlier, such as
        // underline or strike-through, are cleared.
        setPaintFlags(Paint.ANTI_ALIAS_FLAG)
    }
}
