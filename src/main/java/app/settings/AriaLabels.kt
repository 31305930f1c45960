package app.settings

/** The accessibility labels of the consent layers' logo, close and language buttons. */
class AriaLabels(val logoLabel: String?, val closeLabel: String?, val languageLabel: String?)
