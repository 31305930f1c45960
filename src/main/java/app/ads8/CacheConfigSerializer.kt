package app.ads8

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.b2_2

object CacheConfigSerializer : GeneratedSerializer<b2_2> {

    /**
     * Has one optional element named a. The serial name must match the name used when encoding.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.b2", this, 1).apply {
        addElement("a", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            b2_2.`$childSerializers`[0],
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): b2_2 {
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        val childSerializers = b2_2.`$childSerializers`
        var list: Any? = null
        var decoding = true
        // Bit 0 tells the b2_2 constructor whether element a was read. When a is absent, the bit
        // stays unset and a keeps its default.
        var seenMask = 0
        while (decoding) {
            val decodeElementIndex = compositeDecoder.decodeElementIndex(serialDescriptor)
            if (decodeElementIndex != -1) {
                // Only index 0 exists, so any other index fails decoding.
                if (decodeElementIndex != 0) {
                    throw UnknownFieldException(decodeElementIndex)
                }
                // Passing the previous list lets a repeated element build on the value decoded
                // earlier.
                list = compositeDecoder.decodeSerializableElement(serialDescriptor, 0, childSerializers[0] as KSerializer<Any?>, list)
                seenMask = 1
            } else {
                decoding = false
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // The trailing null is the serialization constructor marker.
        return b2_2(seenMask, list as List<*>?, null)
    }

    override fun serialize(encoder: Encoder, value: b2_2) {
        val serialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        b2_2.`write$Self$core_sdk_release`(value, compositeEncoder, serialDescriptor)
        compositeEncoder.endStructure(serialDescriptor)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
