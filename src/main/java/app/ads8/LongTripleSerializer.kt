/*
 * Converts [LongTriple] to and from a structure of three optional long elements. deserialize reads
 * whichever elements arrive, notes them in a bit mask, and fills each absent one from a
 * default-constructed LongTriple. serialize writes all three back in index order. Because every
 * element is optional, empty input still yields an object whose first, second and third come from
 * LongTriple().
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
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

import tech.jalvalor.core_sdk.core.LongTriple

/**
 * Serializer for [LongTriple] (serial name `d5`) with the optional long fields a, b, c.
 */
object LongTripleSerializer : GeneratedSerializer<LongTriple> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d5", this, 3).apply {
            addElement("a", isOptional = true)
            addElement("b", isOptional = true)
            addElement("c", isOptional = true)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        LongSerializer,
        LongSerializer,
        LongSerializer
    )

    /**
     * There is no missing-field check here. The zero placeholders never reach the result directly,
     * because each constructor argument takes the decoded value only when its bit is set.
     */
    override fun deserialize(decoder: Decoder): LongTriple {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var field0 = 0L
        var field1 = 0L
        var field2 = 0L
        var bits = 0
        var loop = true
        while (loop) {
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> { field0 = composite.decodeLongElement(desc, 0); bits = bits or (1 shl 0) }
                1 -> { field1 = composite.decodeLongElement(desc, 1); bits = bits or (1 shl 1) }
                2 -> { field2 = composite.decodeLongElement(desc, 2); bits = bits or (1 shl 2) }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // A fresh LongTriple() is built on every call just to read its defaults. Example: input
        // with only b gives bits 2, so second comes from the input while first and third come from
        // defaults.first and defaults.third.
        return LongTriple().let { defaults ->
        LongTriple(
            if (bits and 1 != 0) field0 as Long else defaults.first,
            if (bits and 2 != 0) field1 as Long else defaults.second,
            if (bits and 4 != 0) field2 as Long else defaults.third
        )
        }
    }

    /**
     * All three elements are written unconditionally, so the output never omits a field, even when
     * it matches the default.
     */
    override fun serialize(encoder: Encoder, value: LongTriple) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeLongElement(desc, 0, value.first)
        composite.encodeLongElement(desc, 1, value.second)
        composite.encodeLongElement(desc, 2, value.third)
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
