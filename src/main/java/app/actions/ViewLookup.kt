/*
 * Resolves one of five child views of a SecondLayerView on demand: invoke runs findViewById with
 * the resource id chosen by index and casts the result to that view's type.
 */
package app.actions

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import app.R
import com.google.android.material.appbar.AppBarLayout
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader
import kotlin.jvm.internal.Lambda

/** Looks up one of the host's child views; [index] picks which. */
class ViewLookup(
    val host: SecondLayerView,
    val index: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Indexes 0 to 3 pick fixed views, and any other value, negatives included, gives the
        // toolbar; a missing id yields null, and the cast to a non-null type then throws.
        return when (index) {
            0 -> host.findViewById<View>(R.id.main_appbar) as AppBarLayout
            1 -> host.findViewById<View>(R.id.main_viewpager) as ViewPager
            2 -> host.findViewById<View>(R.id.uc_native_second_layer_footer) as UCSecondLayerFooter
            3 -> host.findViewById<View>(R.id.uc_native_second_layer_header) as UCSecondLayerHeader
            else -> host.findViewById<View>(R.id.main_toolbar) as Toolbar
        }
    }
}
