/*
 * Fetches the legal-basis localization for one language from the repository, passing force
 * through, and keeps the latest result in localization in place of any earlier one.
 */
package app.legal

import app.consent7.ConsentDataRepository
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

internal class LegalBasisLoader(val repository: ConsentDataRepository) {

    var localization: LegalBasisLocalization? = null

    suspend fun loadLocalization(language: String, force: Boolean) {
        localization = repository.fetchLegalBasisLocalization(language, force)
    }
}
