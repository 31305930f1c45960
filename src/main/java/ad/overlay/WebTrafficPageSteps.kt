package ad.overlay

import android.view.ViewGroup
import sdk.AdSdk

// The web traffic screen's steps around a page change that its presenter calls.

/**
 * Run before the next page replaces one whose count-down was started (see TimerStartAction): the
 * old page's count-down stops, so it does not run on into the next page.
 */
internal suspend fun interstitialAdHandler(presenter: WebTrafficPresenter) {
    stopTimerTask(presenter)
}

/** Readies the screen's offer container: the screen stays on while the offer is shown in it. */
internal fun AdSdk.Companion.prepareContainer(container: ViewGroup) {
    container.keepScreenOn = true
}
