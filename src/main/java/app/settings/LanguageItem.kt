package app.settings

/** A language offered in the second layer's header: its name and ISO code. */
class LanguageItem(val name: String, val isoCode: String)
