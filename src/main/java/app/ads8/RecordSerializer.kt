/*
 * Converts [ItemDetails] to and from a structure of 15 optional elements. The descriptor,
 * childSerializers, deserialize and serialize all share one index layout, 0 to 14, which maps the
 * names a to o onto title through version. Changing the order in one place but not the others
 * would put values under the wrong names or serializers. Decoding collects elements in any order
 * into typed locals plus a 15-bit presence mask, then fills each missing argument from a
 * default-constructed ItemDetails. Encoding writes every element in index order.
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
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

import tech.jalvalor.core_sdk.core.ItemDetails

/**
 * Serializer for [ItemDetails] (serial name `h4`) with 15 optional fields (a-o:
 * six strings, two ints, two longs, a double, three strings, an int).
 */
object RecordSerializer : GeneratedSerializer<ItemDetails> {
    /**
     * Marking all 15 elements optional lets formats such as JSON accept input that leaves any of
     * them out, and deserialize then falls back to defaults instead of throwing.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h4", this, 15).apply {
            addElement("a", isOptional = true)
            addElement("b", isOptional = true)
            addElement("c", isOptional = true)
            addElement("d", isOptional = true)
            addElement("e", isOptional = true)
            addElement("f", isOptional = true)
            addElement("g", isOptional = true)
            addElement("h", isOptional = true)
            addElement("i", isOptional = true)
            addElement("j", isOptional = true)
            addElement("k", isOptional = true)
            addElement("l", isOptional = true)
            addElement("m", isOptional = true)
            addElement("n", isOptional = true)
            addElement("o", isOptional = true)
        }

    /**
     * Each entry's type must match the decode call at the same index in deserialize and the encode
     * call in serialize. For example, DoubleSerializer at index 10 pairs with decodeDoubleElement
     * and encodeDoubleElement for rating.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer,
        IntSerializer,
        IntSerializer,
        LongSerializer,
        LongSerializer,
        DoubleSerializer,
        StringSerializer,
        StringSerializer,
        StringSerializer,
        IntSerializer
    )

    /**
     * The placeholders null, 0, 0L and 0.0 never reach the constructor on their own, because every
     * argument is guarded by its bit. An element the decoder reports twice overwrites the earlier
     * value and sets the same bit again.
     */
    override fun deserialize(decoder: Decoder): ItemDetails {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var field0: String? = null
        var field1: String? = null
        var field2: String? = null
        var field3: String? = null
        var field4: String? = null
        var field5: String? = null
        var field6 = 0
        var field7 = 0
        var field8 = 0L
        var field9 = 0L
        var field10 = 0.0
        var field11: String? = null
        var field12: String? = null
        var field13: String? = null
        var field14 = 0
        var bits = 0
        var loop = true
        while (loop) {
            // DECODE_DONE ends the loop, and indices 0 to 14 store into the matching local.
            // Anything else, such as the unknown-name marker, throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> { field0 = composite.decodeStringElement(desc, 0); bits = bits or (1 shl 0) }
                1 -> { field1 = composite.decodeStringElement(desc, 1); bits = bits or (1 shl 1) }
                2 -> { field2 = composite.decodeStringElement(desc, 2); bits = bits or (1 shl 2) }
                3 -> { field3 = composite.decodeStringElement(desc, 3); bits = bits or (1 shl 3) }
                4 -> { field4 = composite.decodeStringElement(desc, 4); bits = bits or (1 shl 4) }
                5 -> { field5 = composite.decodeStringElement(desc, 5); bits = bits or (1 shl 5) }
                6 -> { field6 = composite.decodeIntElement(desc, 6);    bits = bits or (1 shl 6) }
                7 -> { field7 = composite.decodeIntElement(desc, 7);    bits = bits or (1 shl 7) }
                8 -> { field8 = composite.decodeLongElement(desc, 8);   bits = bits or (1 shl 8) }
                9 -> { field9 = composite.decodeLongElement(desc, 9);   bits = bits or (1 shl 9) }
                10 -> { field10 = composite.decodeDoubleElement(desc, 10); bits = bits or (1 shl 10) }
                11 -> { field11 = composite.decodeStringElement(desc, 11); bits = bits or (1 shl 11) }
                12 -> { field12 = composite.decodeStringElement(desc, 12); bits = bits or (1 shl 12) }
                13 -> { field13 = composite.decodeStringElement(desc, 13); bits = bits or (1 shl 13) }
                14 -> { field14 = composite.decodeIntElement(desc, 14);    bits = bits or (1 shl 14) }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // Each mask test is 1 shl index, so bit 1024 is index 10. Example: input holding only a
        // and k gives bits 1 or 1024 = 1025. title and rating then come from the input, and the
        // other 13 arguments come from the ItemDetails() built here, which is created on every
        // call.
        return ItemDetails().let { defaults ->
        ItemDetails(
            if (bits and 1 != 0) field0 as String else defaults.title,
            if (bits and 2 != 0) field1 as String else defaults.author,
            if (bits and 4 != 0) field2 as String else defaults.category,
            if (bits and 8 != 0) field3 as String else defaults.source,
            if (bits and 16 != 0) field4 as String else defaults.language,
            if (bits and 32 != 0) field5 as String else defaults.region,
            if (bits and 64 != 0) field6 as Int else defaults.width,
            if (bits and 128 != 0) field7 as Int else defaults.height,
            if (bits and 256 != 0) field8 as Long else defaults.duration,
            if (bits and 512 != 0) field9 as Long else defaults.expiry,
            if (bits and 1024 != 0) field10 as Double else defaults.rating,
            if (bits and 2048 != 0) field11 as String else defaults.imageUrl,
            if (bits and 4096 != 0) field12 as String else defaults.clickUrl,
            if (bits and 8192 != 0) field13 as String else defaults.trackingUrl,
            if (bits and 16384 != 0) field14 as Int else defaults.version
        )
        }
    }

    /**
     * Does not check for defaults, so an ItemDetails built with no arguments still produces all 15
     * elements.
     */
    override fun serialize(encoder: Encoder, value: ItemDetails) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.title)
        composite.encodeStringElement(desc, 1, value.author)
        composite.encodeStringElement(desc, 2, value.category)
        composite.encodeStringElement(desc, 3, value.source)
        composite.encodeStringElement(desc, 4, value.language)
        composite.encodeStringElement(desc, 5, value.region)
        composite.encodeIntElement(desc, 6, value.width)
        composite.encodeIntElement(desc, 7, value.height)
        composite.encodeLongElement(desc, 8, value.duration)
        composite.encodeLongElement(desc, 9, value.expiry)
        composite.encodeDoubleElement(desc, 10, value.rating)
        composite.encodeStringElement(desc, 11, value.imageUrl)
        composite.encodeStringElement(desc, 12, value.clickUrl)
        composite.encodeStringElement(desc, 13, value.trackingUrl)
        composite.encodeIntElement(desc, 14, value.version)
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
