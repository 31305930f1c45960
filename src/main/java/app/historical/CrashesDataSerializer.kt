/*
 * Encodes and decodes CrashesData by hand through kotlinx.serialization's GeneratedSerializer
 * contract. The descriptor fixes the two field names and their indices. deserialize walks the
 * element indices and notes each field read in a bit mask, and serialize writes both fields in
 * index order. The suppressions let the code use the library's internal serializer types.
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

/** CrashesData as JSON: 0 midNightTimeStamp, 1 crashesCount, both required. */
object CrashesDataSerializer : GeneratedSerializer<CrashesData> {
    /**
     * Both elements are added as not optional, and their order here sets indices 0 and 1 for the
     * encode and decode calls below.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("in.mellavo.admon.feature.historicalClient.CrashesData", this, 2).also { desc ->
            desc.addElement("midNightTimeStamp", false)
            desc.addElement("crashesCount", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    /**
     * Child serializers follow the element order: Long for index 0, Int for index 1.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer(), Int.serializer())

    override fun deserialize(decoder: Decoder): CrashesData {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        var midNightTimeStamp = 0L
        var crashesCount = 0
        // Bit 1 marks midNightTimeStamp and bit 2 crashesCount, so a complete object ends with
        // seen = 3.
        var seen = 0
        while (true) {
            // -1 ends the loop once the input has no more elements; any index besides 0 and 1
            // throws UnknownFieldException.
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> break
                0 -> {
                    midNightTimeStamp = composite.decodeLongElement(desc, 0)
                    seen = seen or 1
                }
                1 -> {
                    crashesCount = composite.decodeIntElement(desc, 1)
                    seen = seen or 2
                }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // The constructor taking the seen mask throws when a field is missing.
        return CrashesData(seen, midNightTimeStamp, crashesCount)
    }

    /**
     * Both fields are always written, so output from this method decodes with seen = 3.
     */
    override fun serialize(encoder: Encoder, value: CrashesData) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeLongElement(desc, 0, value.midNightTimeStamp)
        composite.encodeIntElement(desc, 1, value.crashesCount)
        composite.endStructure(desc)
    }
}
