// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk

/**
 * One service's consent: template id (a), status (b), data processor (e), version (f) and whether
 * the service is essential (g).
 */
data class UsercentricsServiceConsent(
    val a: String,
    val b: Boolean,
    val e: String,
    val f: String,
    val g: Boolean
)
