package ad.overlay

/**
 * Passes st unchanged to the controller's urlRequestHandler.
 */
internal suspend fun BaseViewController.loadUrlJob(st: String) {
    urlRequestHandler.requestUrl(st)
}
