package ad.header

import ad.overlay.WebTrafficPresenter
import ad.util.parseColor
import android.view.View
import com.draratix.android.sdk.header.WebTrafficHeaderFragment

/**
 * The web traffic screen's header: the [headerConfig] settings (also read as [state]) shown on
 * [headerView] (also [view] and [fragment]). The header is shown only when [headerContainer] is
 * true; its close button closes the ad.
 */
internal class WebTrafficHeaderPresenter(
    val headerConfig: WebTrafficHeaderConfig,
    val headerView: WebTrafficHeaderFragment,
    headerContainer: Boolean,
    presentationController: WebTrafficPresenter,
) {
    val state: WebTrafficHeaderConfig get() = headerConfig
    val view: WebTrafficHeaderFragment get() = headerView
    val fragment: WebTrafficHeaderFragment get() = headerView

    init {
        headerView.view?.visibility = if (headerContainer) View.VISIBLE else View.GONE
        headerView.setTitleText(headerConfig.title)
        headerView.onClose = { presentationController.close() }
    }

    /** The page's count-down ended: the next button replaces it. */
    fun onCountdownFinished() {
        headerView.hideCountDown()
        headerView.showNextButton(
            headerConfig.nextButtonText,
            parseColor(headerConfig.nextButtonColor),
            parseColor(headerConfig.buttonAccentColor),
            headerConfig.nextButtonWidth,
            headerConfig.nextButtonHeight
        )
    }
}
