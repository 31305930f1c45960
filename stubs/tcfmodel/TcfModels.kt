// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package tcfmodel

import app.consent8.CategoryProps
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import tcfservice.TcfLayerData

enum class LinkTarget { PRIVACY_POLICY_LINK, IMPRINT_LINK, MORE_INFORMATION_LINK }

class SpecialPurposeItem(val purpose: TCFSpecialPurpose)


object TcfItems {
    fun purposes(data: TcfLayerData): List<Any?> = data.b

    fun specialFeatures(data: TcfLayerData): List<Any?> = data.c

    fun categoriesWithServices(categories: List<Any?>, services: List<Any?>): List<CategoryProps> = emptyList()
}

object VendorSorting {
    val comparator: Comparator<Any?> = Comparator { _, _ -> 0 }
}
