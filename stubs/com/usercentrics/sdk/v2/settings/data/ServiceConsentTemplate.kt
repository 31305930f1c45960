// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.settings.data

/** A service template: its version (a), default consent (b), template id (e), hidden flag (i) and sub-templates (h). */
class ServiceConsentTemplate(
    @JvmField val e: String? = null,
    @JvmField val a: String? = null,
    @JvmField val b: Boolean? = null,
    @JvmField val i: Boolean? = null,
    @JvmField val h: List<SubConsentTemplate> = emptyList()
)

/** A sub-service template: its template id (e), version (a) and hidden flag (i). */
class SubConsentTemplate(@JvmField val e: String? = null, @JvmField val a: String? = null, @JvmField val i: Boolean? = null)
