package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Locale

object ReversedKeyPart {
    /**
     * Swap halves of string
     */
    private fun swapHalves(s: String): String {
        // For odd lengths mid rounds down, so the longer half moves to the front. For example,
        // "abc" becomes "bca".
        val mid = s.length / 2
        return s.substring(mid) + s.substring(0, mid)
    }

    /**
     * Normalize string: trim spaces, uppercase, lowercase
     */
    private fun normalizeText(s: String): String {
        // Lowercasing after uppercasing still gives lowercase. Locale.ROOT keeps the result the
        // same on devices with locales like Turkish.
        return s.trim().uppercase(Locale.ROOT).lowercase(Locale.ROOT)
    }

    /**
     * Build key part using half swaps and text normalization
     */
    @Keep
    internal fun buildKeyPart(): String {
        val a1 = normalizeText("wms1".uppercase(Locale.ROOT).trim())
        val a2 = normalizeText(swapHalves(listOf('a', 'u', 'q', 'z', 'b', 'v', 'd').joinToString("").uppercase(Locale.ROOT)))
        val a3 = normalizeText(swapHalves(listOf('f', 'h', 'o').joinToString("").trim()))
        val a4 = normalizeText(swapHalves(listOf('h', 'g', 'j', 's', 'y', 'k', 'a').joinToString("").uppercase(Locale.ROOT)))
        val a5 = normalizeText(swapHalves(listOf('v', 'f', 'j', '3', 'd', 'p').joinToString("")).trim())
        val a6 = normalizeText(swapHalves(listOf('c', 'm', 'g', 'l', 'x').joinToString("").uppercase(Locale.ROOT)))

        // The six pieces are joined in this order, so reordering or editing any piece changes the
        // key.
        return a1 + a2 + a3 + a4 + a5 + a6
    }
}
