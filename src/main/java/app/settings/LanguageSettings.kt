package app.settings

/** The languages a configuration offers. */
class LanguageSettings(val available: List<Language>)

class Language(val isoCode: String)
