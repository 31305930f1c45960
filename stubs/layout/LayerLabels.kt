// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package layout

import buttons.ButtonLabels
import consentui.GeneralLabels
import consentui.LanguageSelector
import consentui.LinkItem
import consentui.ServiceLabels
import storage.StorageInformation

class LayerLabels(val storage: StorageInformation, val general: GeneralLabels, val buttons: ButtonLabels, val services: ServiceLabels)

class SecondLayerHeader(
    val title: String,
    val description: String,
    val links: List<LinkItem>,
    val alignment: Any?,
    val logoUrl: String?,
    val languageSelector: LanguageSelector?
)
