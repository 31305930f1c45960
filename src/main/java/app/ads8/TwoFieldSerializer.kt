/*
 * Serializes EventItem as two elements: a required string "a" for the name and an optional list
 * "b" for the timestamps. deserialize reads keys in any order, tracks them in a bit mask, and
 * fails only when "a" is absent. When "b" is absent a fresh synchronized empty list is used. The
 * list element serializer is taken from EventItem's generated serializer, so encoding and decoding
 * of timestamps use the same one.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import java.util.Collections

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.EventItem

@OptIn(InternalSerializationApi::class)
object TwoFieldSerializer : GeneratedSerializer<EventItem> {
    /**
     * Only "a" is required; "b" may be omitted from input.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.core_sdk.core.f2",
            TwoFieldSerializer,
            2
        ).apply {
            addElement("a", isOptional = false)
            addElement("b", isOptional = true)
        }

    override fun serialize(encoder: Encoder, value: EventItem) {
        val serialEncoder = encoder.beginStructure(descriptor)
        serialEncoder.encodeStringElement(descriptor, 0, value.name)
        // The timestamps go through child serializer 1, the same one deserialize uses for key "b".
        serialEncoder.encodeSerializableElement(descriptor, 1, childSerializers()[1] as KSerializer<MutableList<Long>>, value.timestamps)
        serialEncoder.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): EventItem {
        val serialDecoder = decoder.beginStructure(descriptor)
        // Child serializer 1 is taken from EventItem's generated serializer so decoding matches
        // how serialize writes the list.
        val childSerializers = (EventItem.serializer() as GeneratedSerializer<*>).childSerializers()
        var a: String? = null
        var b: List<Long>? = null
        var bitMask = 0
        var loop = true

        while (loop) {
            val index = serialDecoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                0 -> a = serialDecoder.decodeStringElement(descriptor, 0)
                1 -> b = serialDecoder.decodeSerializableElement(
                    descriptor, 1, childSerializers[1] as KSerializer<List<Long>>, b
                )
                else -> throw UnknownFieldException(index)
            }
            // Remember which fields were present
            if (index != -1) bitMask = bitMask or (1 shl index)
        }

        serialDecoder.endStructure(descriptor)
        // Only bit 0 is checked, so input with "b" but no "a" fails, while input with only "a"
        // succeeds.
        if (bitMask and 1 == 0) throwMissingFieldException(bitMask, 1, descriptor)

        // When "b" is absent, each decoded item gets its own new synchronized empty list, so items
        // never share a list.
        return EventItem(
            a as String,
            if (bitMask and 2 != 0) b as MutableList<Long> else Collections.synchronizedList(ArrayList())
        )
    }

    /**
     * Index 1 is EventItem's own list serializer, in the same position serialize reads from.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        (EventItem.serializer() as GeneratedSerializer<*>).childSerializers()[1]
    )

    /**
     * EventItem has no type parameters, so the interface default is used.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
