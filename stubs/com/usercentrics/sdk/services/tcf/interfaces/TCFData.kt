// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.tcf.interfaces

/**
 * The TCF state handed to the app: the purposes (b), the special features (c), the stacks (e),
 * the consented purposes per vendor id (f) and the TC string (g).
 */
class TCFData(
    val b: List<TCFPurpose>,
    val c: List<TCFSpecialFeature>,
    val e: List<TCFStack>,
    val f: Map<Int, Any>,
    val g: String
)
