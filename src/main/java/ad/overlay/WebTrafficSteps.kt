package ad.overlay

import ad.header.WebTrafficHeaderPresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// The web traffic screen's steps that its presenter and tasks call: the count-down's listener,
// full screen, page loads, title and forward navigation.

/** Hears the end of the page's count-down. */
internal val WebTrafficPresenter.listener: WebTrafficHeaderPresenter
    get() = webTrafficHeaderPresenter

/** In full screen the footer is hidden (the header keeps only its close button). */
internal fun WebTrafficPresenter.applyHeaderState(fullScreen: Boolean) {
    footerPresenter.setVisible(!fullScreen)
}

/** Loads the page URL; a null URL loads nothing. */
internal fun WebTrafficPresenter.startTimer(url: String?) {
    url?.let { webView.loadUrl(it) }
}

internal fun updateTitle(presenter: WebTrafficPresenter, title: String) {
    presenter.webTrafficHeaderPresenter.headerView.setTitleText(title)
}

internal fun forwardNavigationUpdater(presenter: WebTrafficPresenter, enabled: Boolean) {
    presenter.footerPresenter.enableForwardNavigation(enabled)
}

/** Stops the count-down. */
internal fun stopTimerTask(presenter: WebTrafficPresenter) {
    presenter.backgroundJob?.cancel()
}

/** Runs the count-down loop in [scope] (StartTimerTask keeps the job). */
internal fun launchCountdown(scope: CoroutineScope, presenter: WebTrafficPresenter): Job =
    scope.launch { CountdownTimerLoop(presenter).run(this) }
