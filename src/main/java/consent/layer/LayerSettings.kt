/*
 * Holds the settings, customization data and labels one consent layer is built from; logos default
 * to LEFT.
 */
package consent.layer

import ads.SdkBridge
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import customization.CustomizationData as SessionHolder
import position.LogoPosition

internal class LayerSettings(
    val settings: UsercentricsSettings,
    val customization: SessionHolder,
    val labels: SdkBridge
) {
    companion object LayerSettingsCompanion {
        val defaultPosition: LogoPosition = LogoPosition.LEFT
    }
}
