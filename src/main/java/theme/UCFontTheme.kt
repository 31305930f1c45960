/*
 * Bundles the regular and bold typefaces with the set of font sizes.
 */
package theme

import android.graphics.Typeface

internal data class UCFontTheme(
    val font: Typeface,
    val fontBold: Typeface,
    val sizes: UCFontSizes
) {
    companion object
}
