package ad.util

import android.content.Context
import android.graphics.Color
import android.util.TypedValue

/** [dp] density-independent pixels in pixels on [context]'s display. */
fun dpToPx(dp: Int, context: Context): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

/** The color an offer's header config names, such as "#FF0000"; an invalid one throws. */
fun parseColor(color: String): Int = Color.parseColor(color)
