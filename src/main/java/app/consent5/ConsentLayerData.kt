/*
 * Builds consent-layer list sections and per-stack items from Usercentrics settings and TCF items.
 * The constructor reads two flags from settings.t and sets up a lazy value that runs nothing until
 * it is accessed. buildCategories turns items outside stacks into list entries.
 * buildServiceCollection takes the stack members whose tcfId is listed and gives each one a
 * switch, so items with inStack set are left to it.
 */
package app.consent5

import app.consent8.StackProps
import kotlin.lazy as createLazy
import app.usercentrics.info.DispatchingLambda
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consentui.ListItem as ConsentEntry
import consentui.TcfItem as ConsentItem
import consentui.Section as ConsentSection
import consentui.ToggleState as ConsentSwitch
import consentui.PurposeDescription as EntryDetails
import consentui.ItemToggle as ItemSwitch
import position.LogoPosition
import customization.CustomizationData as SessionHolder

class ConsentLayerData(
    val settings: UsercentricsSettings,
    val tcfData: TCFData?,
    val customization: SessionHolder,
    val categories: List<Any>,
    val services: List<Any>
) {
    val skipVendorList: Boolean
    val showRestrictions: Boolean
    val lazyCategoryMap: Lazy<*>

    init {
        // The !! throws NullPointerException when settings.t is null, so construction fails
        // without TCF2 settings.
        val firstLayer: TCF2Settings = settings.t!!
        skipVendorList = !firstLayer.y
        showRestrictions = firstLayer.A
        lazyCategoryMap = createLazy(DispatchingLambda(this, 9))
    }

    fun buildCategories(consent: String, items: ArrayList<Any>, otherItems: ArrayList<Any>): ConsentSection {
        // otherItems come first, so their entries come before those of items in the section.
        val filterAccessories = otherItems + items
        val filterVendors = ArrayList<Any>()
        for (element: Any in filterAccessories) {
            // Every element must be a TcfItem, and anything else throws ClassCastException.
            val service = element as ConsentItem
            if (service.inStack) {
                continue
            }
            val firstLayer: TCF2Settings = settings.t!!
            // When U is set, each entry gets a description holding only the item's description,
            // with the other two fields empty; otherwise it gets none.
            filterVendors.add(
                ConsentEntry(
                    service,
                    if (firstLayer.U) EntryDetails("", "", service.description) else null,
                    null
                )
            )
        }
        return ConsentSection(consent, filterVendors, null)
    }

    fun buildServiceCollection(
        stack: StackProps,
        list: List<Any>,
        set: ArrayList<Any>
    ): ConsentItem {
        val filterServiceIds = ArrayList<Any>()
        for (element: Any in set) {
            val item = element as ConsentItem
            // Keeps stack members whose tcfId is in list: with list [1, 3] and stacked items of
            // tcfId 1, 2 and 3, only 1 and 3 pass.
            if (item.inStack &&
                list.contains(item.tcfId)) {
                filterServiceIds.add(element)
            }
        }

        val mappedVendors = ArrayList<Any>(filterServiceIds.size)
        for (element: Any in filterServiceIds) {
            val service = element as ConsentItem
            // Each switch starts with false and the item's current consent.
            mappedVendors.add(
                ItemSwitch(service.id, ConsentSwitch(false, service.consent))
            )
        }

        return ConsentItem(stack, skipVendorList, mappedVendors)
    }

    companion object {
        @JvmField
        val defaultPosition = LogoPosition.LEFT
    }
}
