package app.consent3

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose

/**
 * The TCF state the granular signals are built from: the TCF purposes, the consented purpose ids
 * per vendor id, and whether GDPR applies (the device is in the EEA), the signals' eea flag.
 */
data class TcfConsentData(
    val tcfPurposes: List<TCFPurpose>,
    val purposes: Map<Int, Any>,
    val gdprApplies: Boolean
) {
    /** True when every one of [purposeIds] is among the vendor's consented purposes. */
    fun hasConsent(purposeConsent: Any, vararg purposeIds: Int): Boolean {
        val consented = purposeConsent as? Collection<*> ?: return false
        return purposeIds.all { it in consented }
    }
}
