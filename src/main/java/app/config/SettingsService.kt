package app.config

import app.settings.LanguageSettings

/** The consent settings as far as the languages and Additional Consent Mode go: the primary list, the fallback one and the ACM switch. */
class SettingsService(val settings: Settings) {
    class Settings(
        val primaryLanguages: Lazy<LanguageSettings>?,
        val fallbackLanguages: Lazy<LanguageSettings>?,
        val additionalConsentMode: Boolean,
    )

    fun isAdditionalConsentModeEnabled(): Boolean = settings.additionalConsentMode
}
