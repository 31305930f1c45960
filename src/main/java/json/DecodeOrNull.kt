package json

import cmpdi.CmpLogger
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json

/** The value read from text, or null (told to the logger, if any) when the text does not decode. */
fun <T> Json.decodeOrNull(deserializer: DeserializationStrategy<T>, text: String, logger: CmpLogger?): T? =
    try {
        decodeFromString(deserializer, text)
    } catch (e: Exception) {
        logger?.warning("Cannot decode stored JSON", e)
        null
    }
