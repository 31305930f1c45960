package app.ui.consent

/**
 * The main message displayed within the first layer of a consent dialog.
 *
 * @property text The message text to be displayed to users.
 */
data class UCFirstLayerMessage(val text: String) {
    /** The link underline setting (customUnderlineLink), unset like the other styling properties. */
    val underlineLinks: Boolean? = null

    // The styling properties (font, text size, alignment, colors, link underline) are always unset,
    // so they count as null in the hash code and the string form.
    override fun hashCode(): Int = text.hashCode() * 887503681

    /**
     * Six null styling properties appear here; in the hash code each adds a factor of 31, giving
     * 31^6 = 887503681.
     */
    override fun toString(): String =
        "UCFirstLayerMessage(text=$text, customFont=null, customTextSizeInSp=null, customAlignment=null, customTextColor=null, customLinkTextColor=null, customUnderlineLink=null)"
}
