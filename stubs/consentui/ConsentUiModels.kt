// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package consentui

import tcfmodel.LinkTarget

/** The button styles of a layer, one per button kind. */
class ButtonCustomization(
    val manageSettings: Any? = null,
    val saveSettings: Any? = null,
    val denyAll: Any? = null,
    val acceptAll: Any? = null
)

enum class ButtonType { ACCEPT_ALL, DENY_ALL, MANAGE_SETTINGS, SAVE_SETTINGS }

class ButtonSettings(val label: String, val type: ButtonType, val customization: Any?)

class ControllerIdInfo(val label: String, val id: String)

class DetailEntry(val title: String, val content: Any)

class DetailsContent(val details: ServiceDetails)

class TextContent(val text: String)

class LinkContent(val url: String)

class FirstLayerData(val layout: Any?, val header: FirstLayerHeader, val footer: Any, val sections: List<Section>) {
    companion object {
        val defaultLayout: Any? = null
    }
}

class FirstLayerHeader(
    val title: String,
    val subtitle: String?,
    val message: String,
    val links: List<LinkItem>,
    val alignment: Any?,
    val logoUrl: String?,
    val logoPosition: Any?,
    val closeWithIcon: Boolean?,
    val closeLabel: Any?
)

class GeneralLabels

class ServiceLabels

class StorageLabels

class LanguageOption(val code: String)

class LanguageSelector(val options: List<LanguageOption>, val current: LanguageOption)

/** What a layer is built from: the controller id and the input of the default or the TCF variant. */
class LayerInput(val controllerId: String, val defaultInput: Triple<Any?, Any?, Any?>?, val tcfInput: TcfInput?)

class TcfInput(val labels: Any?, val customization: Any?)

enum class LinkKind { URL, MANAGE_SETTINGS, VENDOR_LIST }

class LinkItem(val label: String, val url: String?, val kind: LinkKind?, val target: LinkTarget) {
    fun isEmpty(): Boolean = label.isBlank()

    companion object {
        fun fromUrl(label: String, url: String?, target: LinkTarget): LinkItem = LinkItem(label, url, LinkKind.URL, target)
    }
}

/** One row of a section; callers build it from several argument forms. */
class ListItem(vararg val parts: Any?)

class PolicyInfo(val a: String, val b: String, val c: String, val d: String)

class PurposeDescription(val title: String, val description: String, val illustrations: Any?)

class PurposeDetails(val description: PurposeDescription, val vendorCount: VendorCountInfo)

class VendorCountInfo(val label: String, val count: String)

class Section(val title: String?, val items: List<Any?>, val controllerIdInfo: ControllerIdInfo? = null)

class Tab(val title: String, val content: Any)

class PurposesTabContent(val sections: List<Section>)

class VendorsTabContent(val sections: List<Section>)

class ServicesContent(val services: List<ServiceDetails>)

/** The details shown for a service, vendor or provider; callers build it from several argument forms. */
class ServiceDetails(vararg val parts: Any?)

class ServiceConsent(val given: Boolean)

class ServiceData(
    val consent: ServiceConsent,
    val isHidden: Boolean = false,
    val isEssential: Boolean = false,
    val usesCookies: Boolean? = null,
    val cookieMaxAge: Long? = null,
    val deviceStorageUrl: String? = null,
    val deviceStorage: Any? = null
)

class ToggleState(val disabled: Boolean, val checked: Boolean) {
    var id: String = ""
    var label: String = ""

    /** A legal-basis toggle: its id ("consent" or "legitimateInterest") and label. */
    constructor(id: String, label: String, disabled: Boolean, checked: Boolean) : this(disabled, checked) {
        this.id = id
        this.label = label
    }
}

/** The toggle of one item, by the item's id. */
class ItemToggle(val id: String, val toggle: ToggleState)

/** A TCF purpose, feature, vendor or stack as a list entry; the third argument is a flag or the stack's toggles. */
class TcfItem(val source: Any?, val showToggle: Boolean = false, extra: Any? = false) {
    val showLegitimateInterest: Boolean = extra == true
    val id: String = ""
    val tcfId: Int = 0
    val description: String = ""
    val illustrations: Any? = null
    val vendorCount: Int = 0
    val inStack: Boolean = false
    val showConsent: Boolean = false
    val consent: Boolean = false
    val legitimateInterest: Boolean = false
}

/** Both layers as built for one variant, with the customization and labels they use. */
class LayerData(val customization: Any?, val labels: Any?, val firstLayer: FirstLayerData?, val secondLayer: Any?)
