// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.tcf.interfaces

/**
 * A TCF vendor: consent (a), legitimate interest (e), max age in seconds (o), uses cookies (p),
 * storage url (q), non-cookie access (r), disclosures (s), claims (t).
 */
class TCFVendor {
    /** Legitimate-interest purposes (b), features (v), special features (f_3), purposes (i), special purposes (k), data categories (l), retention (u). */
    val b: List<Any> = emptyList()
    val f_3: List<Any> = emptyList()
    val i: List<Any> = emptyList()
    val k: List<Any> = emptyList()
    val l: List<Any> = emptyList()
    val v: List<Any> = emptyList()
    val u: VendorRetention? = null
    val a: Boolean? = null
    val e: Boolean? = null
    val o: Int? = null
    val p: Boolean? = null
    val q: String? = null
    val r: Boolean? = null
    val s: Any? = null
    val t: Boolean? = null
    /** The vendor's urls, one set per language. */
    val w: List<com.usercentrics.tcf.core.model.gvl.VendorUrl> = emptyList()
}

/** A vendor's retention: its stated value (a), per purpose (b) and per special purpose (c). */
class VendorRetention(
    val a: Any? = null,
    val b: com.usercentrics.tcf.core.model.gvl.RetentionPeriod? = null,
    val c: com.usercentrics.tcf.core.model.gvl.RetentionPeriod? = null
)
