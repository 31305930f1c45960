// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package cmplayer

import cmptoggle.ToggleState

/** A toggle of a layer: its id and the state it starts in. */
class SwitchSettings(val id: String, val initialValue: Boolean?)

/** A service's toggle inside a category card. */
class ServiceSwitch(val id: String, val switchSettings: SwitchSettings)

/** A card of a layer: its id, its own toggle, if any, and the toggles of its services. */
class CardUI(val id: String, val switchSettings: SwitchSettings?, val serviceSwitches: List<ServiceSwitch>?)

/** One stored item of a service's device storage: its title and info lines. */
class DisclosureRow(val title: String, val info: List<String>)

/** The labels of the device storage information. */
class CookieInformationLabels(
    val type: String,
    val duration: String,
    val cookieRefresh: String,
    val domain: String,
    val purposes: String,
    val identifier: String,
    val yes: String,
    val no: String,
    val anyDomain: String,
    val multipleSubdomains: String,
    val seconds: String
) {
    /** A max age in seconds as shown in the layer. */
    fun formatDuration(seconds: Long): String = "$seconds ${this.seconds}"
}

/** Where a layer's settings come from: the default variant's, or the TCF ones ([TcfLayerSettingsSource]). */
open class LayerSettingsSource

class TcfLayerSettingsSource : LayerSettingsSource()

/** A card of the first layer's category list: the card, its toggle and the handler its toggles report to. */
class CardEntry(val card: CardUI, val toggle: ToggleState?, val handler: Any?)
