package app.controller

import app.placement.AdContent

/**
 * Class responsible for showing a fullscreen ad.
 */
class ShowFullscreenAd(private val controller: SdkRuntime, private val ad: AdContent) {
    /**
     * Show the [ad] using the presentation layer.
     */
    fun show() {
        val presentationController = controller.activityResultListener
        // The ad id goes unescaped into a single-quoted JavaScript string literal.
        presentationController.jsEngine.evaluate("HYPRPresentationController.showFullscreenAd('${ad.adId}');")
    }
}
