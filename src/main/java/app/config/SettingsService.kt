package app.config

import app.settings.LanguageSettings

/** The consent settings as far as the languages go: the primary list and the fallback one. */
class SettingsService(val settings: Settings) {
    class Settings(val primaryLanguages: Lazy<LanguageSettings>?, val fallbackLanguages: Lazy<LanguageSettings>?)
}
