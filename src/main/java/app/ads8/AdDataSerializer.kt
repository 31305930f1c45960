/*
 * Hand-written kotlinx.serialization serializer for SspMetricsRecord with seven optional elements
 * named a to g: a title string, two Timings, two LongTriples, a Double ratio and a Long timeout.
 * Serializing writes all seven in index order. Deserializing accepts them in any order, marks each
 * one read in a bit mask and fills the rest from a default-constructed SspMetricsRecord. Nested
 * values go through TimingSerializer and LongTripleSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.LongTriple
import tech.jalvalor.core_sdk.core.Timings

import tech.jalvalor.core_sdk.core.SspMetricsRecord

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object AdDataSerializer : GeneratedSerializer<SspMetricsRecord> {
    /**
     * The element count of 7 must match the addElement calls and the indices used in serialize and
     * deserialize; the true flag makes every element optional, so input may omit any of them.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.Settings2", this, 7).apply {
        addElement("a", true)
        addElement("b", true)
        addElement("c", true)
        addElement("d", true)
        addElement("e", true)
        addElement("f", true)
        addElement("g", true)
    }

    /**
     * Position matters: entry i serves element i, and serialize casts childSerializers()[i] to the
     * type of field i.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        TimingSerializer,
        TimingSerializer,
        LongTripleSerializer,
        LongTripleSerializer,
        Double.serializer(),
        Long.serializer()
    )
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: SspMetricsRecord) {
        val serialDescriptor: SerialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        compositeEncoder.encodeStringElement(serialDescriptor, 0, value.title)
        // Each childSerializers() call builds a new array; entries 1 to 4 are cast to their
        // element types before encoding.
        compositeEncoder.encodeSerializableElement(serialDescriptor, 1, childSerializers()[1] as KSerializer<Timings>, value.first)
        compositeEncoder.encodeSerializableElement(serialDescriptor, 2, childSerializers()[2] as KSerializer<Timings>, value.second)
        compositeEncoder.encodeSerializableElement(serialDescriptor, 3, childSerializers()[3] as KSerializer<LongTriple>, value.third)
        compositeEncoder.encodeSerializableElement(serialDescriptor, 4, childSerializers()[4] as KSerializer<LongTriple>, value.fourth)
        compositeEncoder.encodeDoubleElement(serialDescriptor, 5, value.ratio)
        compositeEncoder.encodeLongElement(serialDescriptor, 6, value.timeout)
        compositeEncoder.endStructure(serialDescriptor)
    }

    /**
     * Example: input holding only a and f sets bits 1 and 32, giving seenMask 33, so the result
     * takes title and ratio from the input and the other five fields from the defaults.
     */
    override fun deserialize(decoder: Decoder): SspMetricsRecord {
        var elementB: Timings? = null
        var elementC: Timings? = null
        var elementD: LongTriple? = null

        var elementE: LongTriple? = null
        var decoding = true
        // These values apply only when f or g is absent. The unset mask bit then makes the SspMetricsRecord
        // constructor use its own defaults.
        var elementF = 0.0
        var elementG: Long = 0

        val serialDescriptor: SerialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        // Bit i, value 1 shl i, is set when element i is read; index 4, for example, sets 0x10.
        var seenMask = 0
        var elementA: String? = null

        while (decoding) {
            // -1 means the decoder has no more elements and ends the loop; any index outside 0 to
            // 6 throws UnknownFieldException.
            when (val decodeElementIndex = compositeDecoder.decodeElementIndex(serialDescriptor)) {
                -1 -> decoding = false
                0 -> {
                    seenMask = seenMask or 1
                    elementA = compositeDecoder.decodeStringElement(serialDescriptor, 0)
                }
                1 -> {
                    seenMask = seenMask or 2
                    // The value read earlier is passed as the previous value, so a repeated
                    // element reaches the serializer together with what was decoded before.
                    elementB = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, TimingSerializer, elementB)
                }
                2 -> {
                    seenMask = seenMask or 4
                    elementC = compositeDecoder.decodeSerializableElement(serialDescriptor, 2, TimingSerializer, elementC)
                }
                3 -> {
                    seenMask = seenMask or 8
                    elementD = compositeDecoder.decodeSerializableElement(serialDescriptor, 3, LongTripleSerializer, elementD)
                }
                4 -> {
                    seenMask = seenMask or 0x10
                    elementE = compositeDecoder.decodeSerializableElement(serialDescriptor, 4, LongTripleSerializer, elementE)
                }
                5 -> {
                    seenMask = seenMask or 0x20
                    elementF = compositeDecoder.decodeDoubleElement(serialDescriptor, 5)
                }
                6 -> {
                    seenMask = seenMask or 0x40
                    elementG = compositeDecoder.decodeLongElement(serialDescriptor, 6)
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // A default SspMetricsRecord is built first, even when all seven bits are set, and
        // supplies every field whose bit is clear.
        return SspMetricsRecord().let { defaults ->
        SspMetricsRecord(
            if (seenMask and 1 != 0) elementA as String else defaults.title,
            if (seenMask and 2 != 0) elementB as Timings else defaults.first,
            if (seenMask and 4 != 0) elementC as Timings else defaults.second,
            if (seenMask and 8 != 0) elementD as LongTriple else defaults.third,
            if (seenMask and 16 != 0) elementE as LongTriple else defaults.fourth,
            if (seenMask and 32 != 0) elementF as Double else defaults.ratio,
            if (seenMask and 64 != 0) elementG as Long else defaults.timeout
        )
        }
    }
}
