package accessibility

import android.view.View
import androidx.core.view.ViewCompat

/** Tells accessibility services that this view is a heading. */
fun View.markAsHeading() {
    ViewCompat.setAccessibilityHeading(this, true)
}
