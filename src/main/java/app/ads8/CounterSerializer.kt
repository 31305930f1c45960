/*
 * Converts [ItemMetrics] to and from a structure of one string and two ints, all of them required.
 * deserialize gathers elements by index in any order and marks each one in a three-bit mask. It
 * calls the constructor only once the mask equals 7. serialize writes label, left and right back
 * under indices 0, 1 and 2.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ads8

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

import tech.jalvalor.core_sdk.core.ItemMetrics

/**
 * Serializer for [ItemMetrics] (serial name `i6`) with the required fields a, b, c:
 * a string and two ints.
 */
object CounterSerializer : GeneratedSerializer<ItemMetrics> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i6", this, 3).apply {
            addElement("a", isOptional = false)
            addElement("b", isOptional = false)
            addElement("c", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        IntSerializer,
        IntSerializer
    )

    /**
     * Worked case: input with a and c but no b sets bits to 1 or 4 = 5. That differs from 7, so
     * throwMissingFieldException reports b instead of returning an ItemMetrics whose left is 0. A
     * repeated element simply overwrites its earlier value.
     */
    override fun deserialize(decoder: Decoder): ItemMetrics {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var field0: String? = null
        var field1 = 0
        var field2 = 0
        var bits = 0
        var loop = true
        while (loop) {
            // Any index other than 0, 1, 2 and DECODE_DONE, including the unknown-name marker,
            // ends decoding with UnknownFieldException.
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> { field0 = composite.decodeStringElement(desc, 0); bits = bits or (1 shl 0) }
                1 -> { field1 = composite.decodeIntElement(desc, 1);    bits = bits or (1 shl 1) }
                2 -> { field2 = composite.decodeIntElement(desc, 2);    bits = bits or (1 shl 2) }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // The mask is checked before the decoded values go to the constructor, so field0 is
        // non-null past this point.
        if (bits != 7) throwMissingFieldException(bits, 7, desc)
        return ItemMetrics(
            field0 as String,
            field1 as Int,
            field2 as Int
        )
    }

    /**
     * Index order must match the descriptor, because a decoder maps each index back to the element
     * name registered at that position.
     */
    override fun serialize(encoder: Encoder, value: ItemMetrics) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.label)
        composite.encodeIntElement(desc, 1, value.left)
        composite.encodeIntElement(desc, 2, value.right)
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
