// Stands in for media3's package-private TtmlStyle (renamed ttml.TextStyle), with the members the app's code uses:
// a style made empty, and inherit, which in the library fills the unset attributes from an ancestor style; the
// stand-in holds no attributes, so there is nothing to fill.
package ttml

class TextStyle {
    fun inherit(ancestor: TextStyle?): TextStyle = this
}
