/*
 * Converts between hex color text and RGB components, either one component at a time or a full
 * six-digit color.
 */
package app.color

object HexColorUtils {
    // Two-digit lowercase hex form of a single color component
    fun componentToHex(value: Int): String {
        return value.toString(16).padStart(2, '0')
    }

    fun parseColor(input: String): RgbColor {
        val normalizedColor = if (input.startsWith('#')) {
            input.substring(1)
        } else {
            input
        }

        // For "#1A2B3C" the pairs 1A, 2B and 3C give 26, 43 and 60; characters past the sixth are
        // ignored, and fewer than six digits throw.
        val r = normalizedColor.substring(0, 2)
        val g = normalizedColor.substring(2, 4)
        val b = normalizedColor.substring(4, 6)

        return RgbColor(
            r.toInt(16),
            g.toInt(16),
            b.toInt(16)
        )
    }
}
