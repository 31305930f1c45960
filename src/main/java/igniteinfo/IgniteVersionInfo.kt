package igniteinfo

/** The ignite service's version and whether it lists the GET_PROPERTY feature. */
data class IgniteVersionInfo(val supportsGetProperty: Boolean, val version: String)
