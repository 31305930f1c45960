/*
 * Serializes AdImpressionRecord through kotlinx.serialization with eight elements whose indices
 * tie the descriptor, childSerializers, deserialize and serialize together. Deserialize accepts
 * elements in any order the decoder yields and tracks each index as a bit. It requires the first
 * seven elements and defaults multiplier to 1.0. Serialize writes the seven in index order and
 * adds multiplier only under the condition below.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.historical

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object ImpressionDataSerializer : GeneratedSerializer<AdImpressionRecord> {
    /**
     * The 8 must equal the number of addElement calls below, and their order fixes the indices 0
     * to 7 used everywhere else.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "in.mellavo.admon.feature.historicalClient.ImpressionData",
        this,
        8
    ).apply {
        addElement("adType", false)
        addElement("gamePlacement", false)
        addElement("mediationSource", false)
        addElement("revenue", false)
        addElement("timeStamp", false)
        addElement("clicks", false)
        addElement("adUnitName", false)
        // Marking multiplier optional keeps it out of the required-field check.
        addElement("multiplier", true)
    }


    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries follow element order: Longs for indices 0 to 2, Double for revenue, Longs for
        // timeStamp and clicks, String for adUnitName, Double for multiplier.
        return arrayOf(
            Long.serializer(), Long.serializer(), Long.serializer(), Double.serializer(), Long.serializer(),
            Long.serializer(), String.serializer(), Double.serializer()
        )
    }

    override fun deserialize(decoder: Decoder): AdImpressionRecord {
        val reader = decoder.beginStructure(descriptor)
        // Bit n is set when element n is decoded; all seven required fields give 0x7F, and adding
        // multiplier gives 0xFF.
        var seen = 0
        var adType = 0L
        var gamePlacement = 0L
        var mediationSource = 0L
        var timeStamp = 0L
        var clicks = 0L
        var revenue = 0.0
        var multiplier = 0.0
        // Stays null until index 6 is read; the mask check below guarantees it is set before the
        // !! runs.
        var adUnitName: String? = null

        loop@ while (true) {
            // A repeated index overwrites the earlier value; its bit is already set, so nothing
            // else changes.
            when (val index = reader.decodeElementIndex(descriptor)) {
                CompositeDecoder.DECODE_DONE -> break@loop
                0 -> {
                    adType = reader.decodeLongElement(descriptor, 0)
                    seen = seen or 1
                }
                1 -> {
                    gamePlacement = reader.decodeLongElement(descriptor, 1)
                    seen = seen or 2
                }
                2 -> {
                    mediationSource = reader.decodeLongElement(descriptor, 2)
                    seen = seen or 4
                }
                3 -> {
                    revenue = reader.decodeDoubleElement(descriptor, 3)
                    seen = seen or 8
                }
                4 -> {
                    timeStamp = reader.decodeLongElement(descriptor, 4)
                    seen = seen or 0x10
                }
                5 -> {
                    clicks = reader.decodeLongElement(descriptor, 5)
                    seen = seen or 0x20
                }
                6 -> {
                    adUnitName = reader.decodeStringElement(descriptor, 6)
                    seen = seen or 0x40
                }
                7 -> {
                    multiplier = reader.decodeDoubleElement(descriptor, 7)
                    seen = seen or 0x80
                }
                else -> throw UnknownFieldException(index)
            }
        }
        reader.endStructure(descriptor)
        // The bit mask records which fields were present
        if (seen and 0x7F != 0x7F) kotlinx.serialization.internal.throwMissingFieldException(seen, 0x7F, descriptor)
        // An absent multiplier decodes as 1.0 rather than the local 0.0.
        return AdImpressionRecord(adType, gamePlacement, mediationSource, revenue, timeStamp, clicks, adUnitName!!, if (seen and 0x80 != 0) multiplier else 1.0)
    }

    override fun serialize(encoder: Encoder, self: AdImpressionRecord) {
        val output = encoder.beginStructure(descriptor)
        output.encodeLongElement(descriptor, 0, self.adType)
        output.encodeLongElement(descriptor, 1, self.gamePlacement)
        output.encodeLongElement(descriptor, 2, self.mediationSource)
        output.encodeDoubleElement(descriptor, 3, self.revenue)
        output.encodeLongElement(descriptor, 4, self.timeStamp)
        output.encodeLongElement(descriptor, 5, self.clicks)
        output.encodeStringElement(descriptor, 6, self.adUnitName)
        // The multiplier is only written when it differs from its default of 1.0
        if (output.shouldEncodeElementDefault(descriptor, 7) || self.multiplier != 1.0) {
            output.encodeDoubleElement(descriptor, 7, self.multiplier)
        }
        output.endStructure(descriptor)
    }


}
