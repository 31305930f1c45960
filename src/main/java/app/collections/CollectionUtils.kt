package app.collections

/** Collection helpers the ad configs use. */
object CollectionUtils {
    /**
     * Joins the elements with the separator. A null prefix, postfix or transform takes the default
     * (none, none, toString); the mask's bits tell which arguments the caller left to defaults.
     */
    @JvmStatic
    fun <T> joinToString(
        elements: Iterable<T>,
        separator: CharSequence,
        prefix: CharSequence?,
        postfix: CharSequence?,
        transform: ((T) -> CharSequence)?,
        mask: Int,
    ): String = elements.joinToString(separator, prefix ?: "", postfix ?: "", transform = transform)
}
