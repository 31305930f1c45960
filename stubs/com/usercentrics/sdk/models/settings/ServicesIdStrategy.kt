// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.models.settings

/** Gives each listed item the id the layers use for it. */
object ServicesIdStrategy {
    fun id(item: Any?): String = item.hashCode().toString()

    /** One decision per service: its "consent" toggle, off when the layer had none. */
    fun userDecisionsGDPR(decisions: List<PredefinedUIDecision>): List<UserDecision> =
        decisions.map { UserDecision(it.serviceId, it.values["consent"] ?: false) }

    /** The TCF decisions: the stand-in's layers list no TCF items, so none are taken from the toggles. */
    fun userDecisionsTCF(decisions: List<PredefinedUIDecision>): TCFUserDecisions =
        TCFUserDecisions(null, null, null, emptyList())
}

/** A service's toggles as the layer left them, by toggle id ("consent", "legitimateInterest"). */
class PredefinedUIDecision(val serviceId: String, val values: Map<String, Boolean?>)

class UserDecision(val serviceId: String, val consent: Boolean)

/** A decision on one TCF purpose, special feature, vendor or ad technology provider. */
class TcfDecision(val id: Int, val consent: Boolean?, val legitimateInterestConsent: Boolean? = null)

class TCFUserDecisions(
    val purposes: List<TcfDecision>?,
    val specialFeatures: List<TcfDecision>?,
    val vendors: List<TcfDecision>?,
    val adTechProviders: List<AdTechProviderDecision>
)

class AdTechProviderDecision(val id: Int, val consent: Boolean)
