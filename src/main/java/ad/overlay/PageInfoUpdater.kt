/*
 * Shows this page index against the page count from the header state, then sets the header title
 * from the same state.
 */
package ad.overlay

internal class PageInfoUpdater(
    private val pageIndex: Int,
    private val presenter: WebTrafficPresenter,
) {
    fun update() {
        val headerPresenter = presenter.webTrafficHeaderPresenter
        val state = headerPresenter.state
        val totalPages = state.pages.size
        val fragment = headerPresenter.fragment
        fragment.setPageCount(pageIndex, totalPages)
        fragment.setTitleText(state.title)
    }
}
