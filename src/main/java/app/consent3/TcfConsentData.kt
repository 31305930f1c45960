package app.consent3

/**
 * The TCF state the granular signals are built from: whether GDPR applies, the consented purpose
 * ids per vendor id, and whether the device is in the EEA.
 */
data class TcfConsentData(
    val gdprApplies: Boolean,
    val purposes: Map<Int, Any>,
    val isInEea: Boolean
) {
    /** True when every one of [purposeIds] is among the vendor's consented purposes. */
    fun hasConsent(purposeConsent: Any, vararg purposeIds: Int): Boolean {
        val consented = purposeConsent as? Collection<*> ?: return false
        return purposeIds.all { it in consented }
    }
}
