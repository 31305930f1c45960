/*
 * Holds customization data with an enabled flag; the companion supplies LEFT as the default logo
 * position.
 */
package app.consent4

import position.LogoPosition
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import customization.CustomizationData as SessionHolder

class CustomizationHolder(
    settings: UsercentricsSettings,
    val customization: SessionHolder,
    val enabled: Boolean,
) {
    companion object {
        val defaultPosition = LogoPosition.LEFT
    }
}
