package ad.overlay

/**
 * Passes st unchanged to the controller's urlRequestHandler.
 */
internal suspend fun BaseViewController.loadUrlJob(st: String) {
    urlRequestHandler.requestUrl(st)
}

/** The controller answers the page's URL requests itself: a requested URL is loaded in its web view. */
private val BaseViewController.urlRequestHandler: BaseViewController get() = this

private suspend fun BaseViewController.requestUrl(url: String) = loadUrl(url)
