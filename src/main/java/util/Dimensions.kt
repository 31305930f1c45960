package util

import android.content.Context

/** Conversions between screen pixels and density-independent pixels. */
object Dimensions {
    /** [px] pixels in density-independent pixels on [context]'s display. */
    fun pxToDp(px: Int, context: Context): Float = px / context.resources.displayMetrics.density
}
