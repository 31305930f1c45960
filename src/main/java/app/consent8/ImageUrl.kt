package app.consent8

/**
 * The address of an image of the layers, such as the logo.
 */
data class ImageUrl(val url: String)
