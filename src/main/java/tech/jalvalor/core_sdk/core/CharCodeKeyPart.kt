package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

object CharCodeKeyPart {
    /**
     * Build key part from character codes
     */
    @Keep
    internal fun buildKeyPart(): String {
        val codes = listOf(
            120, 100, 104, 103, 102, 112, 115, 109,
            121, 114, 97, 106, 98, 111, 113, 108,
            116, 99, 119, 122, 118, 110, 107, 97,
            100, 104, 115, 118, 102, 106, 49, 109
        )
        // Each code becomes one char, so changing, adding or reordering an entry changes the key.
        return codes.joinToString("") { it.toChar().toString() }
    }
}
