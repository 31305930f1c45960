package json

import kotlinx.serialization.json.Json

/**
 * The JSON configuration of the consent code: unknown keys are skipped and absent values keep their
 * defaults, so stored and fetched JSON of older or newer versions still reads.
 */
object JsonProvider {
    @JvmField
    val json: Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }

    /** The same configuration, under the name the storage code uses. */
    @JvmStatic
    val config: Json
        get() = json

    @JvmField
    val instance: JsonParser = JsonParser(json)
}
