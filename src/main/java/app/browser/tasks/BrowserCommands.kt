package app.browser.tasks

/** What the in-app browser's buttons ask of the page's view model. */
interface BrowserCommands {
    fun reloadPage()

    fun goBack()

    fun stopLoading()
}
