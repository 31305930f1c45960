// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package languages

object SupportedLanguages {
    val codes: Set<String> = setOf("EN")

    fun find(code: String): String? = codes.firstOrNull { it == code }
}
