// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.tcf.interfaces

/**
 * A TCF vendor: consent (a), legitimate interest (e), max age in seconds (o), uses cookies (p),
 * storage url (q), non-cookie access (r), disclosures (s), claims (t).
 */
class TCFVendor {
    val a: Boolean? = null
    val e: Boolean? = null
    val o: Int? = null
    val p: Boolean? = null
    val q: String? = null
    val r: Boolean? = null
    val s: Any? = null
    val t: Boolean? = null
}
