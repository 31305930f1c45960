/*
 * Converts [BidInfo] to and from any kotlinx.serialization format as a five-element structure in
 * which every element is required. The descriptor fixes element names and indices, and
 * childSerializers reports the element types at those same indices. deserialize and serialize both
 * walk indices 0 to 4 inside one beginStructure/endStructure pair. Decoding records each element
 * it reads in a bit mask and rejects input that lacks any of them, so a BidInfo is built only from
 * a complete set.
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
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

import tech.jalvalor.core_sdk.core.BidInfo

/**
 * Serializer for [BidInfo] (serial name `b1`) with the required fields a, b, c, d, e:
 * three strings, a double and a long.
 */
object BlockSettingsSerializer : GeneratedSerializer<BidInfo> {
    /**
     * Element order here is the contract. Indices 0 to 4 map to placementId, networkName,
     * adFormat, price and expiresAt in serialize, so reordering these entries would swap fields in
     * the encoded output.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.b1", this, 5).apply {
            addElement("a", isOptional = false)
            addElement("b", isOptional = false)
            addElement("c", isOptional = false)
            addElement("d", isOptional = false)
            addElement("e", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        StringSerializer,
        DoubleSerializer,
        LongSerializer
    )

    /**
     * Reads elements in whatever order the decoder reports them, and a repeated element overwrites
     * the earlier value while its bit stays set. Example: input with a, b, c and e but no d gives
     * bits 0b10111. That fails the mask check and throws, instead of building a BidInfo with price
     * 0.0.
     */
    override fun deserialize(decoder: Decoder): BidInfo {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var field0: String? = null
        var field1: String? = null
        var field2: String? = null
        var field3 = 0.0
        var field4 = 0L
        var bits = 0
        var loop = true
        while (loop) {
            // An index outside 0..4, such as the unknown-name marker a decoder may return, reaches
            // the else branch and aborts with UnknownFieldException.
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> { field0 = composite.decodeStringElement(desc, 0); bits = bits or (1 shl 0) }
                1 -> { field1 = composite.decodeStringElement(desc, 1); bits = bits or (1 shl 1) }
                2 -> { field2 = composite.decodeStringElement(desc, 2); bits = bits or (1 shl 2) }
                3 -> { field3 = composite.decodeDoubleElement(desc, 3); bits = bits or (1 shl 3) }
                4 -> { field4 = composite.decodeLongElement(desc, 4); bits = bits or (1 shl 4) }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // The mask is checked against all five required elements before construction. Unread fields
        // still hold their placeholders here (null, 0.0, 0L).
        if ((bits and 0b11111) != 0b11111) throwMissingFieldException(bits, 0b11111, desc)
        return BidInfo(
            field0 as String,
            field1 as String,
            field2 as String,
            field3 as Double,
            field4 as Long
        )
    }

    /**
     * Writes every element in index order without consulting shouldEncodeElementDefault, so the
     * output carries all five fields.
     */
    override fun serialize(encoder: Encoder, value: BidInfo) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.placementId)
        composite.encodeStringElement(desc, 1, value.networkName)
        composite.encodeStringElement(desc, 2, value.adFormat)
        composite.encodeDoubleElement(desc, 3, value.price)
        composite.encodeLongElement(desc, 4, value.expiresAt)
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
