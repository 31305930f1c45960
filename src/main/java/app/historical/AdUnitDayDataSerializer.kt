/*
 * Reads and writes an AdUnitDayData as a structure with one required element, dayDataMap, which
 * maps String keys to DayRequestCount values. The child list, the decoder and the encoder all take
 * the element serializer from AdUnitDayData.dayDataSerializers at index 0, so they stay consistent
 * only while that entry stays first. Decoding gathers the map while scanning element indices, then
 * rejects input that lacks it. Encoding writes the map every time.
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

object AdUnitDayDataSerializer : GeneratedSerializer<AdUnitDayData> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("in.mellavo.admon.feature.historicalClient.AdUnitDayData", this, 1).also {
            desc ->
            desc.addElement("dayDataMap", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(AdUnitDayData.dayDataSerializers[0])

    override fun deserialize(decoder: Decoder): AdUnitDayData = decoder.let { dec ->
        val desc = descriptor
        val composite = dec.beginStructure(desc)
        val serializers = AdUnitDayData.dayDataSerializers
        var map: Map<String, DayRequestCount>? = null
        var seen = 0
        var reading = true

        while (reading) {
            // -1 ends the scan. Indices other than 0 are not declared by the descriptor and raise
            // UnknownFieldException.
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> reading = false
                0 -> {
                    map = composite.decodeSerializableElement(desc, 0, serializers[0], map) as Map<String, DayRequestCount>?
                    seen = 1
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // dayDataMap is required
        if (1 != (seen and 1)) {
            throwMissingFieldException(seen, 1, desc)
        }
        // This line is reached only after index 0 was decoded, because a missing element throws
        // above.
        AdUnitDayData(map!!)
    }

    override fun serialize(encoder: Encoder, value: AdUnitDayData) = encoder.let { enc ->
        val desc = descriptor
        val composite = enc.beginStructure(desc)
        val serializers = AdUnitDayData.dayDataSerializers
        composite.encodeSerializableElement(desc, 0, serializers[0], value.dayDataMap)
        composite.endStructure(desc)
    }
}
