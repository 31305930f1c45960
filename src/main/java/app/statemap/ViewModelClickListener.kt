/*
 * Forwards a button press to the first-layer consent view model. Any action value, 0 or otherwise,
 * sends DENY_ALL.
 */
package app.statemap

import android.view.View
import app.ui.consent.FirstLayerViewModel
import com.usercentrics.sdk.models.settings.PredefinedUIHtmlLinkType

class ViewModelClickListener(
    private val viewModel: FirstLayerViewModel,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                viewModel.handleButtonAction(PredefinedUIHtmlLinkType.DENY_ALL)
            }
            else -> {
                viewModel.handleButtonAction(PredefinedUIHtmlLinkType.DENY_ALL)
            }
        }
    }
}
