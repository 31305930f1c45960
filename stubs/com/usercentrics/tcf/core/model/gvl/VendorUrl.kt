// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.tcf.core.model.gvl

/** One of a GVL vendor's url sets: its language (a), privacy policy (b) and legitimate-interest claim (c). */
class VendorUrl(val a: String? = null, val b: String? = null, val c: String? = null)
