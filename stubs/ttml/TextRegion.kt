// Stand-in for media3's TTML region (androidx.media3.extractor.text.ttml.TtmlRegion, package-private in the served media3-extractor), under the name the app's subtitle copy uses: the fields it reads.
package ttml

import androidx.media3.common.text.Cue

/** A region's layout; every value unset unless given. */
class TextRegion(
    val id: String = "",
    val position: Float = Cue.DIMEN_UNSET,
    val line: Float = Cue.DIMEN_UNSET,
    val lineType: Int = Cue.TYPE_UNSET,
    val lineAnchor: Int = Cue.TYPE_UNSET,
    val width: Float = Cue.DIMEN_UNSET,
    val height: Float = Cue.DIMEN_UNSET,
    val textSizeType: Int = Cue.TYPE_UNSET,
    val textSize: Float = Cue.DIMEN_UNSET,
    val verticalType: Int = Cue.TYPE_UNSET,
)
