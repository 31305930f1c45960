package app.consent3

/** Whether a partner reached through Adjust took the consent. */
data class MediationPartnerResult(val name: String, val applied: Boolean)
