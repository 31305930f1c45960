/*
 * Finds child views of a second-layer consent footer on demand, one fixed view id per instance
 * chosen by kind; any kind outside 0 to 3 yields the saved-settings text view.
 */
package ui.consent.bridge

import android.view.View
import android.widget.LinearLayout
import com.usercentrics.sdk.ui.R
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.ui.components.UCToggle
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import kotlin.jvm.internal.Lambda

class FooterViewLookup(val footer: UCSecondLayerFooter, val kind: Int) : Lambda<Any?>(0), () -> Any? {
    /**
     * findViewById searches again on every call and returns null if the id is absent.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> footer.findViewById<LinearLayout>(R.id.rrRootView)
            1 -> footer.findViewById<View>(R.id.rrSecondLayerRightsView)
            2 -> footer.findViewById<UCToggle>(R.id.rrUsercentricsPoweredBy)
            3 -> footer.findViewById<UCTextView>(R.id.rrSecondLayerDPS)
            else -> footer.findViewById<UCTextView>(R.id.ucSavedSettingsText)
        }
    }
}
