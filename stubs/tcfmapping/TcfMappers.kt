// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package tcfmapping

import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import consentui.DetailEntry
import consentui.ListItem
import consentui.Section
import consentui.ServiceConsent
import consentui.TcfItem
import customization.CustomizationData
import settingsmodel.TextAlignment
import shared.ValueBundle
import app.consent8.StackProps
import app.consent8.VendorProps as VendorEntry
import tcfservice.TcfLayerData

class TcfFirstLayerMapper(
    val settings: UsercentricsSettings,
    val tcfData: TcfLayerData,
    val customization: CustomizationData,
    val categories: List<Any?>,
    val services: List<Any?>
) {
    val showToggles: Boolean = false
    val showLegitimateInterest: Boolean = false
    val stacks: Lazy<List<StackProps>> = lazy { emptyList<StackProps>() }

    fun mapStack(entry: StackProps, ids: List<Any?>, items: List<TcfItem>): ListItem = ListItem(entry, ids, items)

    fun createSection(title: String, items: List<TcfItem>, stackItems: List<ListItem>): Section =
        Section(title, stackItems + items.map { ListItem(it) })

    companion object {
        val defaultAlignment: TextAlignment = TextAlignment.LEFT
    }
}

class TcfSecondLayerMapper(
    val settings: UsercentricsSettings,
    val tcfData: TcfLayerData,
    val legalBasis: LegalBasisLocalization,
    val customization: CustomizationData,
    val categories: List<Any?>,
    val services: List<Any?>,
    val labels: ValueBundle,
    val controllerId: String,
    val adTechProviders: List<AdTechProvider>
) {
    val showToggles: Boolean = false
    val showLegitimateInterest: Boolean = false

    fun createToggles(item: TcfItem): Any? = null

    fun consentStateFor(consent: ServiceConsent): Any? = consent.given

    companion object {
        fun formatCount(template: String, count: String): String = template.replace("%VENDOR_COUNT%", count)
    }
}

/** The detail rows of one vendor (e to k), the vendor and its list entry. */
class TcfVendorDetails(entry: VendorEntry, val settings: UsercentricsSettings, val labels: ValueBundle) {
    val vendor: TCFVendor = entry.vendor
    val item: TcfItem = TcfItem(entry)
    val e: DetailEntry? = null
    val f: DetailEntry? = null
    val g: DetailEntry? = null
    val h: DetailEntry? = null
    val i: DetailEntry? = null
    val j: DetailEntry? = null
    val k: DetailEntry? = null

    fun tcfSettings(): TCF2Settings = settings.t!!
}
