/*
 * Opens one page of a multi-page web flow. It updates the header's page counter, recreates the web
 * view, optionally overrides the user agent and loads the URL. It then resets the header to a
 * loading state with a spinner, and hides the footer when the session config marks it invisible.
 */
package ad.overlay

import androidx.core.graphics.toColorInt
import com.draratix.android.sdk.utility.DraraTixLog

internal class OpenWebPage(
    private val pageNumber: Int,
    private val presenter: WebTrafficPresenter,
    private val userAgent: String?,
    private val url: String,
) {
    internal suspend operator fun invoke() {
        DraraTixLog.d("Open Web Page: $pageNumber")
        presenter.webTrafficHeaderPresenter.apply {
            view.setPageCountState(pageNumber, state.pageCountColor.toColorInt())
        }
        // Recreation comes before the user agent is set, so the agent applies to the new web view
        // instance.
        presenter.recreateWebView()

        userAgent?.let {
            presenter.webView.webView.settings.userAgentString = it
        }
        presenter.webView.loadUrl(url)

        if (presenter.webView.presenter?.delegate?.isReady() == true) {
            presenter.webView.requestFocus()
        }

        presenter.webTrafficHeaderPresenter.apply {
            view.hideCountDown()
            view.hideFinishButton()
            view.hideNextButton()
            val progress = state.progress
            if (progress == null) {
                view.showProgressSpinner()
            } else {
                // When state.progress is set, the spinner uses that colour; otherwise it keeps its
                // default.
                view.showProgressSpinner(progress.toColorInt())
            }
        }

        if (!presenter.sessionConfig.footer.visible) {
            presenter.footerPresenter.setVisible(false)
        }
    }
}
