/*
 * Drives a once-per-second countdown for the web traffic presenter. It decrements the presenter's
 * shared stateCode and pushes the formatted remaining time into the header fragment. When the
 * count reaches zero, it notifies the presenter's listener and stops. A non-positive starting
 * value returns at once without waiting.
 */
package ad.overlay

import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.Locale
import java.util.UnknownFormatConversionException

internal class CountdownTimerLoop(
    private val presenter: WebTrafficPresenter,
) {
    // Ticks once per second until the countdown reaches zero or the scope is no longer active.
    suspend fun run(scope: CoroutineScope) {
        if (presenter.stateCode <= 0) {
            return
        }

        delay(1000L)
        while (scope.isActive) {
            // The pre-decrement writes the new count back to the presenter, so other readers of
            // stateCode see the same value.
            val secondsRemaining = --presenter.stateCode
            if (secondsRemaining <= 0) {
                DraraTixLog.d("CountDownTimer fired!")
                presenter.listener.onCountdownFinished()
            } else {
                DraraTixLog.d("updateTimerView")
                val remaining = presenter.stateCode
                // Splits the total into hours, minutes and seconds: 3725 gives seconds 5,
                // minutesTotal 62, minutes 2 and hours 1, shown as 1:02:05. A total of 75 shows
                // 1:15, and 9 shows :09.
                val seconds = remaining % SECONDS_PER_MINUTE
                val minutesTotal = (remaining - seconds) / SECONDS_PER_MINUTE
                val minutes = minutesTotal % MINUTES_PER_HOUR
                val hours = (minutesTotal - minutes) / MINUTES_PER_HOUR

                val timePart = when {
                    hours > 0 -> String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                    minutes > 0 -> String.format(Locale.US, "%d:%02d", minutes, seconds)
                    else -> String.format(Locale.US, ":%02d", seconds)
                }

                val countDown = buildString {
                    append(timePart)
                }

                val headerFragment = presenter.webTrafficHeaderPresenter
                val headerUi = headerFragment.fragment
                headerUi.hideFinishButton()
                headerUi.hideNextButton()
                headerUi.hideProgressSpinner()

                // The header's countDownFormat wraps the time text; if it holds an unsupported
                // conversion, the bare time text is used instead.
                val formatted = try {
                    String.format(
                        headerFragment.state.countDownFormat,
                        countDown,
                    )
                } catch (exc: UnknownFormatConversionException) {
                    DraraTixLog.e("UnknownFormatConversionException formatting time.  Using default time format.")
                    countDown
                }
                headerUi.setCountDown(formatted)
            }
            // Returns right after the finish notice, so the listener is told only once.
            if (presenter.stateCode <= 0) {
                return
            }
            delay(1000L)
        }
    }

    companion object {
        private const val SECONDS_PER_MINUTE = 60
        private const val MINUTES_PER_HOUR = 60
    }
}
