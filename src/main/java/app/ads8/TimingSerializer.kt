/*
 * A kotlinx.serialization serializer for Timings, with four optional Long elements mapped to sum,
 * count, errors and minimum. deserialize reads them in any order and marks each one seen in a bit
 * mask. It falls back to a default Timings() for any that are missing. serialize always writes all
 * four in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.Timings

object TimingSerializer : GeneratedSerializer<Timings> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d4", this, 4).apply {
            addElement("a", true)
            addElement("b", true)
            addElement("c", true)
            addElement("d", true)
        }

    /**
     * All four slots are Long, which matches the decodeLongElement and encodeLongElement calls at
     * each index.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer(), Long.serializer(), Long.serializer(), Long.serializer())

    override fun deserialize(decoder: Decoder): Timings {
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        // Presence bits of the decoded elements
        var seenMask = 0
        // Zero is only a placeholder: the value used for a missing element comes from Timings(),
        // not from this local.
        var element0 = 0L
        var element1 = 0L
        var element2 = 0L
        var element3 = 0L
        var reading = true
        while (reading) {
            val index = compositeDecoder.decodeElementIndex(serialDescriptor)
            // Index -1 ends the loop and an index above 3 throws UnknownFieldException; a repeated
            // index overwrites its local.
            when (index) {
                -1 -> reading = false
                0 -> {
                    element0 = compositeDecoder.decodeLongElement(serialDescriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    element1 = compositeDecoder.decodeLongElement(serialDescriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    element2 = compositeDecoder.decodeLongElement(serialDescriptor, 2)
                    seenMask = seenMask or 4
                }
                3 -> {
                    element3 = compositeDecoder.decodeLongElement(serialDescriptor, 3)
                    seenMask = seenMask or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // Each index i maps to the bit 1 shl i. Input with only a and d gives seenMask 9, so sum
        // and minimum come from the input, while count and errors come from the default instance
        // built here on every call.
        return Timings().let { defaults ->
        Timings(
            if (seenMask and 1 != 0) element0 as Long else defaults.sum,
            if (seenMask and 2 != 0) element1 as Long else defaults.count,
            if (seenMask and 4 != 0) element2 as Long else defaults.errors,
            if (seenMask and 8 != 0) element3 as Long else defaults.minimum
        )
        }
    }

    /**
     * Timings is not generic, so there are no type-argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: Timings) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeLongElement(descriptor, 0, value.sum)
        compositeEncoder.encodeLongElement(descriptor, 1, value.count)
        compositeEncoder.encodeLongElement(descriptor, 2, value.errors)
        compositeEncoder.encodeLongElement(descriptor, 3, value.minimum)
        compositeEncoder.endStructure(descriptor)
    }
}
