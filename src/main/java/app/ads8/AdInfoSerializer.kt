/*
 * Converts AdInfo to and from a structure of seven required string elements through the
 * kotlinx.serialization generated-serializer interface; the file-level opt-in and suppressions let
 * it use internal library members such as PluginGeneratedSerialDescriptor and
 * throwMissingFieldException. Both directions share the descriptor built once in init. Decoding
 * accepts elements in whatever order the decoder yields them, records each one in a bit mask and
 * rejects input that lacks any of them, while encoding always writes value1 through value7 at
 * indices 0 to 6.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ads8

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.AdInfo

object AdInfoSerializer : GeneratedSerializer<AdInfo> {

    override val descriptor: SerialDescriptor

    init {
        // Seven elements named a to g; formats that write names, such as JSON, use these as keys,
        // so renaming one stops previously encoded data from decoding.
        val pluginDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o3", this, 7)
        pluginDescriptor.addElement("a", isOptional = false)
        pluginDescriptor.addElement("b", isOptional = false)
        pluginDescriptor.addElement("c", isOptional = false)
        pluginDescriptor.addElement("d", isOptional = false)
        pluginDescriptor.addElement("e", isOptional = false)
        pluginDescriptor.addElement("f", isOptional = false)
        pluginDescriptor.addElement("g", isOptional = false)
        descriptor = pluginDescriptor
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    /**
     * One serializer per element in index order, all String, matching the seven elements declared
     * in the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer()
    )

    override fun deserialize(decoder: Decoder): AdInfo {
        val composite = decoder.beginStructure(descriptor)
        var value1: String? = null
        var value2: String? = null
        var value3: String? = null
        var value4: String? = null
        var value5: String? = null
        var value6: String? = null
        var value7: String? = null
        // Bit mask of the element indices read so far
        var index = 0
        var more = true
        while (more) {
            // The decoder returns the next element index or DECODE_DONE; an index outside 0 to 6
            // raises UnknownFieldException, and a repeated index overwrites the earlier value.
            when (val field = composite.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> more = false
                // Each branch sets bit 1 shl field; after elements 0, 1 and 2 have been read the
                // mask is 0b111, which is 7.
                0 -> { value1 = composite.decodeStringElement(descriptor, 0); index = index or 1 }
                1 -> { value2 = composite.decodeStringElement(descriptor, 1); index = index or 2 }
                2 -> { value3 = composite.decodeStringElement(descriptor, 2); index = index or 4 }
                3 -> { value4 = composite.decodeStringElement(descriptor, 3); index = index or 8 }
                4 -> { value5 = composite.decodeStringElement(descriptor, 4); index = index or 16 }
                5 -> { value6 = composite.decodeStringElement(descriptor, 5); index = index or 32 }
                6 -> { value7 = composite.decodeStringElement(descriptor, 6); index = index or 64 }
                else -> throw UnknownFieldException(field)
            }
        }
        composite.endStructure(descriptor)
        // Every element is non-optional, so one absent from the input fails with a missing-field
        // error before construction.
        if (index != 0x7F) throwMissingFieldException(index, 0x7F, descriptor)
        // Reached only with mask 0x7F, all seven bits set, so every value has been assigned; with
        // element d absent the mask would be 0x77 and the check above throws.
        return AdInfo(value1!!, value2!!, value3!!, value4!!, value5!!, value6!!, value7!!)
    }

    override fun serialize(encoder: Encoder, value: AdInfo) {
        val composite = encoder.beginStructure(descriptor)
        composite.encodeStringElement(descriptor, 0, value.value1)
        composite.encodeStringElement(descriptor, 1, value.value2)
        composite.encodeStringElement(descriptor, 2, value.value3)
        composite.encodeStringElement(descriptor, 3, value.value4)
        composite.encodeStringElement(descriptor, 4, value.value5)
        composite.encodeStringElement(descriptor, 5, value.value6)
        composite.encodeStringElement(descriptor, 6, value.value7)
        composite.endStructure(descriptor)
    }
}
