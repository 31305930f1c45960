/*
 * Turns a TCF item into its legal-basis toggles, taking labels and flags from settings.t, which
 * must be non-null when the properties initialize. buildLegalBases is the only builder. The
 * companion formats a name for text that mixes directions.
 */
package app.consent5

import ads.SdkState
import app.playback.PlaybackController
import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import consentui.TcfItem as ConsentItem
import consentui.ToggleState as ConsentSwitch
import customization.CustomizationData as SessionHolder

class LegalBasisRenderer(
    val settings: UsercentricsSettings,
    val tcfData: TCFData?,
    val legalBasis: LegalBasisLocalization?,
    val customization: SessionHolder,
    val categories: List<Any>,
    val services: List<Any>,
    val labels: SdkState,
    val controllerId: String,
    val items: List<Any>?
) : PlaybackController(settings) {
    val hideConsent = !settings.t!!.z
    val showLegitimateRestrictions = settings.t!!.A

    fun buildLegalBases(
        item: ConsentItem
    ): ArrayList<Any> {
        // Yields zero, one or two toggles in a fixed order, consent before legitimate interest,
        // and an empty list when neither flag is set.
        val entries = ArrayList<Any>()

        if (item.showConsent) {
            // Labelled from o; the third argument is false here and the fourth carries the item's
            // consent state.
            entries.add(
                ConsentSwitch(
                    "consent",
                    settings.t!!.o,
                    false,
                    item.consent
                )
            )
        }

        if (item.showLegitimateInterest) {
            // Same shape as the consent toggle, labelled from p and carrying the
            // legitimate-interest state.
            entries.add(
                ConsentSwitch(
                    "legitimateInterest",
                    settings.t!!.p,
                    false,
                    item.legitimateInterest
                )
            )
        }
        return entries
    }

    companion object {
        // Wraps the name in a right-to-left embedding and the identifier in a left-to-right embedding.
        @JvmStatic
        fun formatLegalName(name: String, identifier: String): String =
            "\u202b$name\u202c \u202a($identifier)\u202c"
    }
}
