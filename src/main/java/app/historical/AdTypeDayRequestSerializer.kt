/*
 * Reads and writes an AdTypeDayRequest as a structure whose single required element, dayDataMap,
 * maps Int keys to DayRequestCount values. The child list, the decoder and the encoder all take
 * the map serializer from AdTypeDayRequest.serializers at index 0, so that array and this
 * descriptor must agree on element 0. Decoding loops over element indices and records in a bit
 * flag that the map was seen. Once the structure ends, it fails with a missing-field error if the
 * map never appeared; encoding always writes the map.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.historical

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object AdTypeDayRequestSerializer : GeneratedSerializer<AdTypeDayRequest> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("in.mellavo.admon.feature.historicalClient.AdTypeDayRequest", this, 1).also {
            desc ->
            desc.addElement("dayDataMap", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AdTypeDayRequest.serializers[0])

    override fun deserialize(decoder: Decoder): AdTypeDayRequest = decoder.let { dec ->
        val desc = descriptor
        val composite = dec.beginStructure(desc)
        val serializers = AdTypeDayRequest.serializers
        var map: Map<Int, DayRequestCount>? = null
        var seen = 0
        var reading = true

        while (reading) {
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> reading = false
                0 -> {
                    // Any map decoded earlier is passed to the element decoder as the previous
                    // value.
                    map = composite.decodeSerializableElement(desc, 0, serializers[0], map)
                    seen = 1
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // dayDataMap is required
        if (1 != (seen and 1)) {
            // The error reports the seen mask against the required mask 1, and the descriptor
            // supplies the name dayDataMap.
            throwMissingFieldException(seen, 1, desc)
        }
        AdTypeDayRequest(map as MutableMap<Int, DayRequestCount>)
    }

    override fun serialize(encoder: Encoder, value: AdTypeDayRequest) = encoder.let { enc ->
        val desc = descriptor
        val composite = enc.beginStructure(desc)
        val serializers = AdTypeDayRequest.serializers
        composite.encodeSerializableElement(desc, 0, serializers[0], value.dayDataMap)
        composite.endStructure(desc)
    }
}
