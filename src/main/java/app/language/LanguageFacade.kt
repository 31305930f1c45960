package app.language

import app.config.SettingsService

/** The language the consent layers show, and the settings that list the languages offered. */
class LanguageFacade(val dependencies: Dependencies, var activeLanguage: String) {

    class Dependencies(val settingsService: Lazy<SettingsService>)

    suspend fun changeLanguage(language: String) {
        activeLanguage = language
    }
}
