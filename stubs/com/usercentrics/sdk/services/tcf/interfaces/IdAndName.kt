// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.tcf.interfaces

/** A vendor's purpose or feature entry: its id (a) and name (b). */
class IdAndName(val a: Int, val b: String)
