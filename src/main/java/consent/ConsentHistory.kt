package consent

/** A service's stored consent (settings.ServiceConsent): its history entries and its current status. */
typealias LegacyConsent = settings.ServiceConsent

/** One stored consent decision (settings.ConsentHistoryEntry): status, type and timestamp. */
typealias LegacyConsentEntry = settings.ConsentHistoryEntry

/** One line of a service's consent history as the layers show it: the decision, its label and its date ("dd.MM.yyyy, HH:mm"). */
data class DestroyRunnable(val status: Boolean, val label: String, val date: String)

/** A service's consent history for the layers: one line per stored decision, in order, and whether consent is given now. */
data class AdLogger(val entries: List<DestroyRunnable>, val enabled: Boolean)
