// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.settings.data

/** A service's device storage disclosures. */
class ConsentDisclosureObject(val disclosures: List<ConsentDisclosure>)

enum class ConsentDisclosureType { COOKIE, WEB, APP }

/** One stored item: its type, max age, refresh, domain, TCF purposes, identifier and name. */
class ConsentDisclosure(
    val type: ConsentDisclosureType?,
    val maxAgeSeconds: Long?,
    val cookieRefresh: Boolean,
    val domain: String?,
    val purposes: List<Int>,
    val identifier: String?,
    val name: String?
)
