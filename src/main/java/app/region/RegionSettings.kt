package app.region

/** Where the consent backend is reached: a configured domain, else the default host of the region. */
class RegionSettings(val domains: Domains, val region: Region) {

    /** A configured tracking domain (c); [a] tells whether one is set. */
    class Domains(val c: String) {
        fun a(): Boolean = c.isNotBlank()
    }

    enum class Region { GLOBAL, EU }
}
