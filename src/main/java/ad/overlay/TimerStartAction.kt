/*
 * Starts the presenter's timer with the value, then marks a reload as pending.
 */
package ad.overlay

internal class TimerStartAction(
    private val presenter: WebTrafficPresenter,
    private val value: String?,
) {
    suspend fun run() {
        presenter.startTimer(value)
        presenter.pendingReload = true
    }
}
