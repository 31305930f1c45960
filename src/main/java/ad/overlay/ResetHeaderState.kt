/*
 * Applies the header state through the presenter. When showClose is true, it strips the header
 * down to a close button coloured by state.closeLabel. toColorInt throws on an unparseable colour
 * string.
 */
package ad.overlay

import androidx.core.graphics.toColorInt

internal class ResetHeaderState(
    private val presenter: WebTrafficPresenter,
    private val showClose: Boolean,
) {
    internal suspend operator fun invoke() {
        presenter.applyHeaderState(showClose)
        if (showClose) {
            presenter.webTrafficHeaderPresenter.run {
                view.hideCountDown()
                view.hideFinishButton()
                view.hideNextButton()
                view.setTitleText("")
                view.hidePageCount()
                view.hideProgressSpinner()
                view.showCloseButton(state.closeLabel.toColorInt())
            }
        }
    }
}
