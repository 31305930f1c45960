/*
 * Logs the change, then passes the enabled flag to the footer presenter to turn backward
 * navigation on or off.
 */
package ad.overlay

import com.draratix.android.sdk.utility.DraraTixLog

internal class UpdateBackNavigation(
    private val presenter: WebTrafficPresenter,
    private val enabled: Boolean,
) {
    internal suspend operator fun invoke() {
        DraraTixLog.d("Updating back navigation to ($enabled)")
        presenter.footerPresenter.enableBackwardNavigation(enabled)
    }
}
