package ads

/** Where the second layer asks for another language: the consent SDK ([sdk], an SdkImpl). */
class LanguageController(val sdk: Any)
