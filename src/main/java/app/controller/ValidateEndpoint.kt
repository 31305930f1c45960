package app.controller

import android.webkit.URLUtil

/**
 * Class responsible for validating endpoint url.
 */
internal class ValidateEndpoint(
    private val controller: SdkRuntime,
    private val endpoint: String
) {
    /**
     * Validate endpoint url and report error if invalid.
     */
    fun validate() {
        val bridge = controller.applicationModule.sdkPreferences

        // An invalid URL is only reported. validate() returns normally and the endpoint is kept
        // either way.
        if (!URLUtil.isValidUrl(endpoint)) {
            bridge.errorReporter.reportError(9, "Invalid Endpoint: $endpoint", 4)
        }
    }
}

/** Validates this endpoint url for [controller], reporting it when invalid. */
internal fun String.validateEndpoint(controller: SdkRuntime) = ValidateEndpoint(controller, this).validate()
