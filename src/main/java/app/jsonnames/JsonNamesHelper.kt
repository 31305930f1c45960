package app.jsonnames

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy

/** Builds the map of the names a JSON decoder accepts for a descriptor's elements. */
object JsonNamesHelper {
    /** The naming strategy [json] applies to the descriptor's element names: its own for classes, none otherwise. */
    fun validateDescriptor(json: Json, descriptor: SerialDescriptor): JsonNamingStrategy? =
        if (descriptor.kind == StructureKind.CLASS) json.configuration.namingStrategy else null

    /** Maps [name] to element [index]; one name may not stand for two elements. */
    fun putName(map: MutableMap<String, Int>, descriptor: SerialDescriptor, name: String, index: Int) {
        val previous = map[name]
        if (previous != null && previous != index) {
            throw IllegalStateException(
                "The name '$name' of ${descriptor.serialName} is used for both " +
                    "'${descriptor.getElementName(previous)}' and '${descriptor.getElementName(index)}'"
            )
        }
        map[name] = index
    }
}
