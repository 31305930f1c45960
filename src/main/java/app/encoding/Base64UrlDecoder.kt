/*
 * Converts a Base64URL string into a text string of '0' and '1' characters, six per input
 * character, by looking up each character's index in an alphabet table.
 */
package app.encoding

import tcf.errors.CodecException

object Base64UrlDecoder {
    @JvmStatic
    @Throws(CodecException::class)
    fun decodeBase64UrlToBits(encoded: String): String {
        var bitsEncoded = ""
        try {
            for (i in 0 until encoded.length) {
                val value = Base64UrlTables.alphabetIndex.value[encoded[i].toString()] ?: throw CodecException("Invalid value on index $i", 0)

                var binaryValue = Integer.toString(value, 2)
                val missingBits = 6 - binaryValue.length
                // Left-pads to six digits. For example, index 5 gives "101", so missingBits is 3
                // and the result is "000101".
                binaryValue = "".padStart(missingBits, '0') + binaryValue
                bitsEncoded += binaryValue
            }
        } catch (e: Exception) {
            // Every failure, including the per-index lookup error thrown above, comes out as this
            // one generic exception.
            throw CodecException("Invalid encoded Base64URL string", false, 0)
        }
        return bitsEncoded
    }
}
