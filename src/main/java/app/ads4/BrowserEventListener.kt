/*
 * Declares the callbacks a browser screen receives for its back and forward buttons, a countdown
 * timer, web-traffic and thank-you pages, and finish or next buttons. Only the two button-enabled
 * setters must be implemented; every other member defaults to an empty body.
 */
package app.ads4

import com.draratix.android.sdk.annotation.RetainMethodSignature

interface BrowserEventListener {
    @RetainMethodSignature
    fun setBackButtonEnabled(enabled: Boolean)

    @RetainMethodSignature
    fun setForwardButtonEnabled(enabled: Boolean)

    @RetainMethodSignature
    fun showWebTrafficHeader(placementRequestIdentifier: Int) {}

    @RetainMethodSignature
    fun startCountDownTimer(duration: Int) {}

    @RetainMethodSignature
    fun resumeCountDownTimer() {}

    @RetainMethodSignature
    fun pauseCountDownTimer() {}

    @RetainMethodSignature
    fun loadWebTrafficPage(
        url: String,
        placementRequestIdentifier: Int,
        customUserId: String?,
    ) {}

    @RetainMethodSignature
    fun loadThankYouPage(url: String) {}

    @RetainMethodSignature
    fun skipThankYouPage(skip: Boolean) {}

    @RetainMethodSignature
    fun showFinishButton() {}

    @RetainMethodSignature
    fun showNextButton() {}
}
