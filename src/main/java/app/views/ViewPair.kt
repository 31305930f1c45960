package app.views

import android.view.View

/** Two views of one bar, as the in-app browser's tasks reach them: [first] (start) and [second] (end). */
class ViewPair(@JvmField val first: View, @JvmField val second: View) {
    val start: View get() = first
    val end: View get() = second
}
