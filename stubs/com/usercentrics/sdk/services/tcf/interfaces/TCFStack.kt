// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.tcf.interfaces

/** A TCF stack: its id (b) and the purpose and special-feature ids it groups. */
class TCFStack(val b: Int = 0, val purposes: List<Int> = emptyList(), val specialFeatures: List<Int> = emptyList())
