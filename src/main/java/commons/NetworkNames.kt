package commons

/** Network names as the allowed-network lists spell them. */
object NetworkNames {
    /** [name] with everything but letters and digits dropped: "unity_ads" gives "unityads". */
    fun normalize(name: String): String = name.filter { it.isLetterOrDigit() }
}
