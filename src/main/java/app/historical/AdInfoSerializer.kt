/*
 * Reads and writes a DayRequestCount as a structure with one optional Int element, requestCount.
 * Decoding walks element indices until the decoder reports the end and notes in a flag whether
 * index 0 appeared. It builds the object only after that, so an absent element yields 0. Encoding
 * may drop the element when it equals 0, and the decoding fallback turns that back into the same
 * value, so both directions must keep the same default.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.historical

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object AdInfoSerializer : GeneratedSerializer<DayRequestCount> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("in.mellavo.admon.feature.historicalClient.AdInfo", this, 1).also {
            desc ->
            desc.addElement("requestCount", true)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Int.serializer())

    override fun deserialize(decoder: Decoder): DayRequestCount = decoder.let { dec ->
        val desc = descriptor
        val composite = dec.beginStructure(desc)
        var requestCount = 0
        var reading = true
        var seen = 0

        while (reading) {
            // decodeElementIndex returns -1 once the structure is exhausted. Any index other than
            // 0 is not declared by this descriptor and is rejected.
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> reading = false
                0 -> {
                    requestCount = composite.decodeIntElement(desc, 0)
                    seen = 1
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        DayRequestCount(0).also { adInfo ->
            // requestCount is optional and falls back to 0
            when (seen and 1) {
                0 -> adInfo.requestCount = 0
                else -> adInfo.requestCount = requestCount
            }
        }
    }

    override fun serialize(encoder: Encoder, value: DayRequestCount) = encoder.let { enc ->
        val desc = descriptor
        val composite = enc.beginStructure(desc)
        // The element is written when the format asks for defaults or the value is non-zero. For
        // example, a count of 0 is skipped by default and decodes back to 0.
        when (composite.shouldEncodeElementDefault(desc, 0) || value.requestCount != 0) {
            true -> composite.encodeIntElement(desc, 0, value.requestCount)
            else -> {}
        }
        composite.endStructure(desc)
    }
}
