package app.ads8

import java.util.Collections
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * SDK start state that has no place in [AdManager]: the country code read at start and the SSPs
 * already started, by name.
 */
object SdkState {

    @Volatile
    var countryCode: String = "default"

    val initializedSsps: MutableMap<String, SSP> = Collections.synchronizedMap(LinkedHashMap())
}
