package app.encoding

/** The URL-safe Base64 alphabet index that the decoder reads, built once on first use. */
object Base64UrlTables {
    @JvmField
    val alphabetIndex: Lazy<Map<String, Int>> = lazy(AlphabetIndexFactory.ALPHABET_INDEX)
}
