/*
 * A single Comparator whose rule is picked by kind, with target supplying what that rule needs: a
 * Scorer, a root LayoutCoordinates, a v_2, another Comparator, or an array of key selectors used
 * in turn for any other kind.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.sort2

import androidx.compose.foundation.text.selection.Selectable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecUtil
import io.bidmachine.media3.exoplayer.mediacodec.v_2
import io.bidmachine.media3.ui.TrackSelectionView
import io.bidmachine.media3.ui.Z
import java.util.Comparator

class SwitchComparator(@JvmField val target: Any, @JvmField val kind: Int) : Comparator<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        // A higher score sorts first: if a scores 5 and b scores 9, the result is 4, so b comes
        // before a.
        0 -> (target as Scorer).getScore(b) - (target as Scorer).getScore(a)
        // Orders by vertical position first, then by horizontal position
        1 -> { val cA = a as Selectable; val cB = b as Selectable; val root = target as LayoutCoordinates; val pA = cA.getLayoutCoordinates()?.let { root.localPositionOf(it, Offset.Zero) } ?: Offset.Zero; val pB = cB.getLayoutCoordinates()?.let { root.localPositionOf(it, Offset.Zero) } ?: Offset.Zero; if (pA.y == pB.y) compareValues(pA.x, pB.x) else compareValues(pA.y, pB.y) }
        2 -> MediaCodecUtil.d(target as v_2, a, b)
        3 -> TrackSelectionView.a(target as Comparator<*>, a as Z, b as Z)
        else -> compareValuesBy(a, b, *(target as Array<(Any?) -> Comparable<*>?>))
    }
}
