// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.tcf.interfaces

/** A TCF item shown on the second layer; the app sorts these by their id (c); e is its consent, null when unset. */
class TCFPurpose(val c: Int, val e: Boolean? = null)
