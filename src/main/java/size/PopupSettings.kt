package size

/** A width and height in pixels that an MRAID view keeps and reports to its page (screen, max size). */
@Suppress("UNUSED_PARAMETER")
class PopupSettings(kind: Int) {
    var width: Int = 0
    var height: Int = 0
}
