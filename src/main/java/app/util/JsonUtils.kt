package app.util

import app.consent8.UsercentricsConsentUserResponse
import com.usercentrics.sdk.ui.PredefinedUIResponse

object JsonUtils {
    /** The layer's answer as the user response the dialog's callback hears. */
    fun toUserResponse(response: PredefinedUIResponse): UsercentricsConsentUserResponse =
        UsercentricsConsentUserResponse(response.userInteraction, response.consents, response.controllerId)
}
