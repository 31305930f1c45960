// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk

/** An ad technology provider of the Additional Consent Mode: name (b), id (a), policy url (c), consent (d). */
class AdTechProvider(val b: String, val a: Int, val c: String, val d: Boolean)
