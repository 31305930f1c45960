// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.tcf.interfaces

/**
 * The TCF state handed to the app: whether GDPR applies (b), the consents per vendor id (f) and
 * the TC string (g).
 */
class TCFData(val b: Boolean, val f: Map<Int, Any>, val g: String)
