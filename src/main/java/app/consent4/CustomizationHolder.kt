package app.consent4

import app.logo.LogoPosition
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import mp4.SessionHolder

class CustomizationHolder(
    settings: UsercentricsSettings,
    val customization: SessionHolder,
    val enabled: Boolean,
) {
    companion object {
        val defaultPosition = LogoPosition.LEFT
    }
}
