// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package mappers

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import customization.CustomizationData
import settingsmodel.TextAlignment
import shared.ValueBundle

/** The default variant's first layer input: the settings, the session holder (store, session, assets) and the theme. */
class FirstLayerMapper(val settings: UsercentricsSettings, val holder: ValueBundle, val theme: CustomizationData) {
    companion object {
        /** The header's text alignment when the settings set none. */
        val defaultStyle: TextAlignment = TextAlignment.LEFT
    }
}
