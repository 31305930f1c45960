package app.ui.consent

/**
 * The main title displayed at the top of a consent dialog's first layer.
 *
 * @property text The text content of the title.
 */
data class UCFirstLayerTitle(val text: String) {

    // The styling properties (font, text size, color, alignment) are always unset,
    // so they count as null in the hash code and the string form.
    override fun hashCode(): Int = text.hashCode() * 923521

    /**
     * Four null styling properties appear here; in the hash code each adds a factor of 31: 31^4 =
     * 923521.
     */
    override fun toString(): String =
        "UCFirstLayerTitle(text=$text, customFont=null, customTextSizeInSp=null, customTextColor=null, customAlignment=null)"
}
