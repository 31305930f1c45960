/*
 * Resumes the countdown by passing the presenter's current stateCode back into its onSizeChanged
 * handler.
 */
package ad.overlay

import com.draratix.android.sdk.utility.DraraTixLog

internal class ResumeCountdown(private val presenter: WebTrafficPresenter) {
    internal suspend operator fun invoke() {
        DraraTixLog.d("Resuming Countdown Timer (${presenter.stateCode})")
        presenter.onSizeChanged(presenter.stateCode)
    }
}
