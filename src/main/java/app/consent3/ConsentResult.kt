package app.consent3

/**
 * The outcome of passing one consent to one SDK: granular signals carry [granular] and no key,
 * template-id consents carry the [key] and the [consentValue] passed.
 */
data class ConsentResult(
    val name: String,
    val value: Boolean,
    val key: String? = null,
    val consentValue: Boolean? = null,
    val granular: MediationGranularConsent? = null
)
