package adunits

/**
 * The shared multi-mediation catalog: the mediations whose ad units may run ([networks], e.g.
 * "AM" and "MX"), the ad unit a controller falls back to when its caching is off, and the
 * eligibility limits read from the user's runtime string: the country list [buffer] ("-1" turns
 * the country exclusion off, "1" allows US users only), the minimum free memory in MB [head] and
 * the user phase limit [size] (-1 turns a limit off). Built once and kept in [instance].
 */
class AdUnitCatalog(@Suppress("UNUSED_PARAMETER") kind: Int) {

    @JvmField
    var networks: List<String> = emptyList()

    @JvmField
    var buffer: List<String> = emptyList()

    @JvmField
    var head: Int = -1

    @JvmField
    var size: Int = -1

    /** The fallback ad unit of an ad type: the first mediation's unit 0, e.g. "AMIT0" for 1. */
    fun getSuffixForType(adType: Int): String {
        val marker = when (adType) {
            1 -> "IT"
            2 -> "BN"
            3 -> "RV"
            4 -> "AO"
            7 -> "RA"
            8 -> "SK"
            else -> ""
        }
        return networks.firstOrNull().orEmpty() + marker + "0"
    }

    /** Whether the ad unit's mediation (the prefix of its name) is one of [networks]. */
    fun containsCountryCode(adUnitName: String): Boolean = networks.contains(adUnitName.take(2))

    /**
     * Reads a runtime string "networks:countries:minMemoryMb:maxPhase" (lists joined with "_");
     * an empty field keeps its value. False when a field is missing or a number is malformed.
     */
    fun parseEligibility(runtime: String): Boolean {
        val fields = runtime.split(":")
        if (fields.size < 4) return false
        return try {
            if (fields[0].isNotEmpty()) networks = fields[0].split("_")
            if (fields[1].isNotEmpty()) buffer = fields[1].split("_")
            if (fields[2].isNotEmpty()) head = fields[2].toInt()
            if (fields[3].isNotEmpty()) size = fields[3].toInt()
            true
        } catch (e: NumberFormatException) {
            false
        }
    }

    companion object {
        @JvmField
        var instance: AdUnitCatalog? = null

        /** The kept catalog, built empty (every limit off) when none has been parsed yet. */
        @JvmStatic
        fun getInstance(): AdUnitCatalog = instance ?: AdUnitCatalog(0).also { instance = it }
    }
}
