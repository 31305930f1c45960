// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.translation.data

/** The translated legal texts of the layers; the app passes them through. */
class LegalBasisLocalization {
    val a: LegalBasisLabels = LegalBasisLabels()
}

/** Controller id label (f), legal basis description (g) and title (h). */
class LegalBasisLabels(val f: String = "", val g: String = "", val h: String = "")
