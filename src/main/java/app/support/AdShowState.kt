package app.support

import android.util.TypedValue
import android.view.View

/** Gives a clickable view the platform's selectable-item background. */
object AdShowState {
    fun decorateClickable(view: View) {
        val outValue = TypedValue()
        view.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        view.setBackgroundResource(outValue.resourceId)
    }
}
