package net.jalvovia

/**
 * The characters that end a token in a header value (RFC 7230 delimiters, space and tab); a value
 * holding one is quoted when written.
 */
object TokenSeparators {
    @JvmField
    val separators: Set<Char> = setOf(
        '(', ')', '<', '>', '@', ',', ';', ':', '\\', '"', '/', '[', ']', '?', '=', '{', '}', ' ', '\t'
    )
}
