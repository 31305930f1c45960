// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.tcf.interfaces

/** A TCF feature: purpose text (a), illustrations (b), id (c), name (d). */
class TCFFeature(val a: String = "", val b: List<String> = emptyList(), val c: Int = 0, val d: String = "")
