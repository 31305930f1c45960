/*
 * Orders values in one of two modes chosen by kind. With kind 0 it maps both values through a
 * selector and defers to a wrapped comparator. With any other kind it scores two i values against
 * a target width and height and puts the higher scorer first.
 */
package ad.vast

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.E_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.H_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model.i

class SortComparator2(
        val kind: Int,
        val first: Any?,
        val second: Any?,
) : Comparator<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun compare(a: Any?, b: Any?): Int {
        // Kind 0 needs first to be a Comparator and second a one-argument function. Other kinds
        // need first and second to be Int? and both values to be i, or the casts throw
        // ClassCastException.
        when (kind) {
            0 -> {
                // first holds the comparator, second the selector
                val selector = second as (Any?) -> Any?
                val aKey = selector(a)
                val bKey = selector(b)
                return (first as Comparator<Any?>).compare(aKey, bKey)
            }
            else -> {
                // first and second hold the target width and height
                val c1 = a as i
                val c2 = b as i
                var aScore = 0
                var bScore = 0
                // Each of the three checks yields a pair of flags and gives one point to each side
                // whose flag is set, so both or neither can score on a check.
                val award: (Pair<Boolean, Boolean>) -> Unit = { (aWins, bWins) ->
                    if (aWins) aScore++
                    if (bWins) bScore++
                }
                val aWidth = c1.a
                val aHeight = c1.b
                val targetWidth = first as Int?
                val targetHeight = second as Int?
                val aEarliest = E_2.e(aWidth, aHeight, targetWidth, targetHeight)
                val bWidth = c2.a
                val bHeight = c2.b
                award(E_2.f(aEarliest, E_2.e(bWidth, bHeight, targetWidth, targetHeight)))
                award(E_2.f(E_2.i(aWidth, aHeight, targetWidth, targetHeight), E_2.i(bWidth, bHeight, targetWidth, targetHeight)))
                val isLinearMedia = c1.f.any { it is H_2 }
                val otherIsLinearMedia = c2.f.any { it is H_2 }
                award(Pair(isLinearMedia, otherIsLinearMedia))
                // The arguments are reversed so the higher score sorts first: aScore 2 and bScore
                // 1 give 1.compareTo(2) = -1, which places a ahead. Equal scores give 0.
                return bScore.compareTo(aScore)
            }
        }
    }
}
