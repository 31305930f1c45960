package json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Turns values into JSON text and back with one Json configuration.
 */
class JsonParser(val json: Json) {
    fun <T> encode(serializer: KSerializer<T>, value: T): String = json.encodeToString(serializer, value)

    fun <T> decode(serializer: KSerializer<T>, text: String): T = json.decodeFromString(serializer, text)
}
