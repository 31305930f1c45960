package app.controller

import app.placement.AdContent
import org.json.JSONObject

/**
 * Class responsible for showing a fullscreen ad.
 */
class ShowFullscreenAd(private val controller: SdkRuntime, private val ad: AdContent) {
    /**
     * Show the [ad] using the presentation layer.
     */
    fun show() {
        val presentationController = controller.activityResultListener
        // JSONObject.quote escapes the ad id as a JavaScript string literal.
        presentationController.jsEngine.evaluate("HYPRPresentationController.showFullscreenAd(${JSONObject.quote(ad.adId)});")
    }
}
