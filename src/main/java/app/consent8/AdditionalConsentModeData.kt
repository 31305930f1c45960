/*
 * Holds an additional consent string together with its list of ad-tech providers.
 */
package app.consent8

data class AdditionalConsentModeData(val acString: String, val adTechProviders: List<*>)
