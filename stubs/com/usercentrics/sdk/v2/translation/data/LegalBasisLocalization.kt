// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.translation.data

/** The translated legal texts of the layers; the app passes them through. */
class LegalBasisLocalization {
    val a: LegalBasisLabels = LegalBasisLabels()
    val b: AriaLabels? = null
}

/** The accessibility labels of the layers. */
class AriaLabels(
    val d: String? = null, val e: String? = null, val g: String? = null, val i: String? = null,
    val l: String? = null, val p: String? = null, val w: String? = null
)

/** Controller id label (f), legal basis description (g) and title (h). */
class LegalBasisLabels(val f: String = "", val g: String = "", val h: String = "") {
    /** Further layer texts (a, b, c) and the first layer's description (d). */
    val a = ""; val b = ""; val c = ""; val d = ""
}
