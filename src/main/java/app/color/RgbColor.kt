package app.color

/** One colour as its red, green and blue components, 0 to 255. */
data class RgbColor(val red: Int, val green: Int, val blue: Int) {
    companion object
}
