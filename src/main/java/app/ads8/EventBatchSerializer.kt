/*
 * Reads and writes EventBatch as four elements: "a" a Long timestamp, "b" a list of EventGroup,
 * "c" the name and "d" the id. Decoding accepts the elements in any order and records in a mask
 * which ones arrived. It then takes any missing element from a default-built EventBatch. Encoding
 * writes all four elements in index order. The descriptor's element order, the childSerializers
 * array and the indices used in deserialize and serialize must all agree, or fields land in the
 * wrong place.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.EventGroup

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.EventBatch

@OptIn(InternalSerializationApi::class)
internal object EventBatchSerializer : GeneratedSerializer<EventBatch> {
    /**
     * All four elements are optional. The descriptor identifies itself by this serial name string,
     * not by the Kotlin class name.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d1", this, 4).apply {
            // The order of these calls sets each element's index, "a" being 0 through "d" being 3,
            // which are the numbers deserialize and serialize use.
            addElement("a", true)
            addElement("b", true)
            addElement("c", true)
            addElement("d", true)
        }

    /**
     * Element 1 takes its list serializer from EventBatch's $childSerializers, so childSerializers
     * and deserialize use the same one.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Long.serializer(),
        (EventBatch.serializer() as GeneratedSerializer<*>).childSerializers()[1],
        String.serializer(),
        String.serializer()
    )

    /**
     * For example, input holding only "a" and "c" leaves the mask at 5, so items and id come from
     * the defaults; a repeated key overwrites the earlier value and sets the same bit again.
     */
    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): EventBatch {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        val serializers = (EventBatch.serializer() as GeneratedSerializer<*>).childSerializers()
        var reading = true
        // Bits 0x1 to 0x8 record which of "a" to "d" were read. The constructor gets this mask
        // because the 0L and null starting values can't show presence.
        var mask = 0
        var elementA = 0L
        var elementB: List<*>? = null
        var elementC: String? = null
        var elementD: String? = null
        while (reading) {
            val index = input.decodeElementIndex(desc)
            // An index of -1 ends the loop, and any index above 3 throws UnknownFieldException.
            when (index) {
                -1 -> reading = false
                0 -> {
                    elementA = input.decodeLongElement(desc, 0)
                    mask = mask or 0x1
                }
                // The list read so far is passed in as the previous value for the element.
                1 -> {
                    // The cast is needed because $childSerializers is typed KSerializer<*>.
                    elementB = input.decodeSerializableElement(desc, 1, serializers[1], elementB) as List<*>?
                    mask = mask or 0x2
                }
                2 -> {
                    elementC = input.decodeStringElement(desc, 2)
                    mask = mask or 0x4
                }
                3 -> {
                    elementD = input.decodeStringElement(desc, 3)
                    mask = mask or 0x8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // This runs before construction so the decoder closes the structure even when elements
        // were absent.
        input.endStructure(desc)
        // A default EventBatch is built on every decode, and only its fields for elements whose
        // bit is clear are used.
        return EventBatch().let { defaults ->
        EventBatch(
            if (mask and 1 != 0) elementA as Long else defaults.timestamp,
            if (mask and 2 != 0) elementB as List<EventGroup> else defaults.items,
            if (mask and 4 != 0) elementC as String else defaults.name,
            if (mask and 8 != 0) elementD as String else defaults.id
        )
        }
    }

    override fun serialize(encoder: Encoder, value: EventBatch) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // Each element is written, including those equal to the defaults.
        output.encodeLongElement(desc, 0, value.timestamp)
        output.encodeSerializableElement(desc, 1, childSerializers()[1] as KSerializer<List<EventGroup>>, value.items)
        output.encodeStringElement(desc, 2, value.name)
        output.encodeStringElement(desc, 3, value.id)
        output.endStructure(desc)
    }

    /**
     * EventBatch has no type parameters, so there are no serializers to supply.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
