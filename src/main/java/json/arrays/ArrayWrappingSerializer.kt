/*
 * Lets a field declared as a list of strings accept either an array or a single value. A non-array
 * element is wrapped in a one-element array before normal list decoding, so "a" decodes as ["a"];
 * serialization is left as is.
 */
package json.arrays

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonTransformingSerializer

object ArrayWrappingSerializer : JsonTransformingSerializer<List<String>>(
        tSerializer = ListSerializer(String.serializer())
        ) {

    override fun transformDeserialize(element: JsonElement): JsonElement {
        return if (element is JsonArray) element else JsonArray(listOf(element))
    }
}
