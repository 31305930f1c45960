/*
 * Reads and writes AdEntry as a two-field structure under the keys "a" (a string) and "b" (a list
 * of InHouseAdResponse). Both keys are required: deserialize loops over whatever keys the input
 * holds, records each one in a bitmask, and fails after the loop unless both were seen. The list's
 * serializer is not built here. It is taken from index 1 of the child serializers of
 * AdEntry.serializer(), and serialize reuses it through this object's own childSerializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.InHouseAdResponse

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.AdEntry

@OptIn(InternalSerializationApi::class)
internal object AdEntrySerializer : GeneratedSerializer<AdEntry> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o4", this, 2).apply {
            // The false flag marks each element as required, so serialize always writes both and
            // deserialize demands both.
            addElement("a", false)
            addElement("b", false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        (AdEntry.serializer() as GeneratedSerializer<*>).childSerializers()[1]
    )

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): AdEntry {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        // Fetched once per call so that the "b" branch below decodes with the same list serializer
        // that childSerializers and serialize use.
        val serializers = (AdEntry.serializer() as GeneratedSerializer<*>).childSerializers()
        var reading = true
        // Bits 0x1 and 0x2 record whether "a" and "b" were read. The mask is checked after the
        // loop, since the null starting values alone don't show presence.
        var mask = 0
        var elementA: String? = null
        var elementB: List<*>? = null
        while (reading) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                -1 -> reading = false
                0 -> {
                    elementA = input.decodeStringElement(desc, 0)
                    mask = mask or 0x1
                }
                1 -> {
                    elementB = input.decodeSerializableElement(desc, 1, serializers[1], elementB) as List<*>?
                    mask = mask or 0x2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // Example: input holding only "a" leaves mask at 0x1, so this throws a missing-field error
        // reporting "b" instead of building an AdEntry with a null list.
        if (mask != 0x3) throwMissingFieldException(mask, 0x3, desc)
        return AdEntry(
            elementA as String,
            elementB as List<InHouseAdResponse>
        )
    }

    override fun serialize(encoder: Encoder, value: AdEntry) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        output.encodeStringElement(desc, 0, value.a)
        output.encodeSerializableElement(desc, 1, childSerializers()[1] as KSerializer<List<InHouseAdResponse>>, value.b)
        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
