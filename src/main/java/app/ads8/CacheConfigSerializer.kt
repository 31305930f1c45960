/*
 * Hand-written serializer for BidInfoList with one optional element named a that holds its items
 * list. It takes the list serializer from BidInfoList's own generated serializer rather than
 * naming one. Decoding reads a if present and otherwise uses the items of a default-constructed
 * BidInfoList.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.BidInfo

import tech.jalvalor.core_sdk.core.BidInfoList

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object CacheConfigSerializer : GeneratedSerializer<BidInfoList> {

    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.b2", this, 1).apply {
        addElement("a", true)
    }

    /**
     * Uses index 0 of the child serializers of BidInfoList.serializer(); the cast throws
     * ClassCastException if that serializer is not a GeneratedSerializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            (BidInfoList.serializer() as GeneratedSerializer<*>).childSerializers()[0],
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): BidInfoList {
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        val childSerializers = (BidInfoList.serializer() as GeneratedSerializer<*>).childSerializers()
        var list: Any? = null
        var decoding = true
        // Bit 0 tells the BidInfoList constructor whether element a was read. When a is absent, the bit
        // stays unset and a keeps its default.
        var seenMask = 0
        while (decoding) {
            val decodeElementIndex = compositeDecoder.decodeElementIndex(serialDescriptor)
            if (decodeElementIndex != -1) {
                // Any index other than -1 or 0 throws UnknownFieldException.
                if (decodeElementIndex != 0) {
                    throw UnknownFieldException(decodeElementIndex)
                }
                // For a repeated a, the earlier list is passed as the previous value, and seenMask
                // is set to 1 once a has been read.
                list = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, childSerializers[0] as KSerializer<Any?>, list)
                seenMask = 1
            } else {
                decoding = false
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // Example: empty input leaves seenMask at 0, so items come from BidInfoList(); when a was
        // read, the decoded list is cast unchecked to List<BidInfo>.
        return BidInfoList().let { defaults ->
        BidInfoList(
            if (seenMask and 1 != 0) list as List<*>? as List<BidInfo> else defaults.items
        )
        }
    }

    override fun serialize(encoder: Encoder, value: BidInfoList) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        // Encodes items through childSerializers()[0], the same borrowed serializer that
        // deserialize uses.
        compositeEncoder.encodeSerializableElement(serialDescriptor, 0, childSerializers()[0] as KSerializer<List<BidInfo>>, value.items)
        compositeEncoder.endStructure(serialDescriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
