// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package defaultlayer

import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consentui.LayerData

/** Maps the settings of the default (non-TCF) variant to the layer data. */
class DefaultLayerMapper(
    val settings: UsercentricsSettings,
    val customization: Any?,
    val labels: Any?,
    val controllerId: String,
    val categories: List<Any?>,
    val services: List<Any?>,
    val isEnabled: Boolean,
    val legalBasis: Any?
) {
    fun map(): LayerData = LayerData(customization, labels, null, null)
}
