package theme

/**
 * Text sizes in sp for the consent layers: body text and button labels.
 */
internal data class UCFontSizes(
    val body: Float,
    val button: Float
)
