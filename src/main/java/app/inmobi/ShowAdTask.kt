/*
 * Shows the stored interstitial (mode 0) or rewarded ad on the UI thread, but only if it exists
 * and reports isReady. shownFlag is set only after show(), and the continuation resumes in either
 * case.
 */
package app.inmobi

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref

class ShowAdTask(
    val state: InMobiAdapter,
    val continuation: CancellableContinuation<Unit>,
    val shownFlag: Ref.BooleanRef,
    val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                if (state.interstitialAd != null && state.interstitialAd!!.isReady) {
                    state.interstitialAd!!.show()
                    shownFlag.element = true
                }
                continuation.resume(Unit)
            }
            else -> {
                if (state.rewardedAd != null && state.rewardedAd!!.isReady) {
                    state.rewardedAd!!.show()
                    shownFlag.element = true
                }
                continuation.resume(Unit)
            }
        }
    }
}
