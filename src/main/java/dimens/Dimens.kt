package dimens

import android.content.Context
import android.util.TypedValue

/** This many dp in pixels on the context's display, rounded down. */
fun Int.dpToPx(context: Context): Int = toFloat().dpToPxF(context).toInt()

/** This many dp in pixels on the context's display. */
fun Float.dpToPxF(context: Context): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, context.resources.displayMetrics)
