package ui

/** The in-app browser's presenter; reset drops the page state it holds. */
interface BrowserPresenter {
    fun reset()
}
