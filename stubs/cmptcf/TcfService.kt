// Plain stand-in for the consent platform SDK's TCF service (not served by a registry), written from the app's callers.
package cmptcf

import app.interaction.Initiator
import cmpdi.CmpLogger
import cmpvendors.VendorSnapshot
import com.usercentrics.sdk.models.settings.TCFUserDecisions
import com.usercentrics.sdk.models.settings.TcfDecision
import com.usercentrics.sdk.v2.settings.data.TCF2Settings

/** The ids set in one vector of the TC model. */
class TcfVector {
    val values: MutableSet<Int> = LinkedHashSet()

    fun set(ids: Iterable<Int>) {
        values.addAll(ids)
    }

    fun unset(ids: Iterable<Int>) {
        values.removeAll(ids.toSet())
    }
}

/** The TC model: vendor and purpose consents and legitimate interests, special feature opt-ins. */
class TcModel {
    val vendorConsents = TcfVector()
    val vendorLegitimateInterests = TcfVector()
    val purposeConsents = TcfVector()
    val purposeLegitimateInterests = TcfVector()
    val specialFeatureOptins = TcfVector()
}

class TcfIdItem(val id: Int)

/** A vendor of the vendor list: its id, consent purposes and legitimate-interest purposes. */
class TcfVendorEntry(val id: Int, val purposes: List<TcfIdItem>, val legitimateInterestPurposes: List<TcfIdItem>)

class TcfDeclarations(val disclosedPurposeIds: List<Int>)

/** Vendors the layers never set or unset. */
object TcfVendorExclusions {
    val vendorIds: Set<Int> = emptySet()
}

/**
 * The TCF state of the CMP. The stand-in fetches no vendor list, so it starts with no vendors and
 * its model holds only what the layers set.
 */
class TcfService(private val settings: TCF2Settings?, val logger: CmpLogger) {
    var tcModel: TcModel? = TcModel()
    val declarations = TcfDeclarations(emptyList())
    private var vendors: List<TcfVendorEntry> = emptyList()
    var persistedBy: Initiator? = null

    val legitimateInterestVendorIds: List<Int>
        get() = vendors.filter { it.legitimateInterestPurposes.isNotEmpty() }.map { it.id }

    fun getSettings(): TCF2Settings? = settings

    fun getVendors(): List<TcfVendorEntry> = vendors

    fun purposeIds(): List<Int> = vendors.flatMap { vendor -> vendor.purposes.map { it.id } }.distinct()

    fun specialFeatureIds(): List<Int> = emptyList()

    /** The decisions on items of this vendor list. */
    fun resolveDecisions(decisions: TCFUserDecisions): TCFUserDecisions = decisions

    fun updatePurposes(decisions: List<TcfDecision>) {
        apply(decisions, tcModel!!.purposeConsents, tcModel!!.purposeLegitimateInterests)
    }

    fun updateSpecialFeatures(decisions: List<TcfDecision>) {
        apply(decisions, tcModel!!.specialFeatureOptins, null)
    }

    fun updateVendors(decisions: List<TcfDecision>) {
        apply(decisions, tcModel!!.vendorConsents, tcModel!!.vendorLegitimateInterests)
    }

    fun updateTcString(settings: TCF2Settings, snapshot: VendorSnapshot) {
        vendors = snapshot.vendors
    }

    fun persist(layer: Initiator) {
        persistedBy = layer
    }

    private fun apply(decisions: List<TcfDecision>, consents: TcfVector, legitimateInterests: TcfVector?) {
        for (decision in decisions) {
            decision.consent?.let { if (it) consents.set(listOf(decision.id)) else consents.unset(listOf(decision.id)) }
            decision.legitimateInterestConsent?.let {
                if (it) legitimateInterests?.set(listOf(decision.id)) else legitimateInterests?.unset(listOf(decision.id))
            }
        }
    }

    companion object {
        /** The ids that were disclosed, in the order collected. */
        fun filterDisclosed(ids: Collection<Int>, disclosedIds: Collection<Int>): List<Int> = ids.filter { it in disclosedIds }
    }
}
