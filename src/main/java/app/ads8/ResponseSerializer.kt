/*
 * Serializes MetricsRecord with kotlinx.serialization using a hand-built descriptor of seven
 * optional elements, a to g, mapped in order to label, stats, start, end, weight, duration and
 * samples. serialize always writes all seven. deserialize accepts any subset in any order, records
 * in a bit mask which indices arrived, and fills the missing ones from a default MetricsRecord().
 * Nested values go through TimingSerializer, LongTripleSerializer and element 6 of MetricsRecord's
 * own generated serializer, joined by unchecked casts.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.SspMetricsRecord

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.LongTriple
import tech.jalvalor.core_sdk.core.MetricsRecord
import tech.jalvalor.core_sdk.core.Timings

@OptIn(InternalSerializationApi::class)
object ResponseSerializer : GeneratedSerializer<MetricsRecord> {
    /**
     * The element names a to g are the keys that appear in encoded data, and their order sets the
     * indices used in serialize, deserialize and childSerializers, so reordering them changes
     * which field each key fills.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.core_sdk.core.d3",
            ResponseSerializer,
            7
        ).apply {
            addElement("a", isOptional = true)
            addElement("b", isOptional = true)
            addElement("c", isOptional = true)
            addElement("d", isOptional = true)
            addElement("e", isOptional = true)
            addElement("f", isOptional = true)
            addElement("g", isOptional = true)
        }

    /**
     * Writes every element, including ones that equal the defaults. Each childSerializers() call
     * builds a new array just to pick one entry.
     */
    override fun serialize(encoder: Encoder, value: MetricsRecord) {
        val serialEncoder = encoder.beginStructure(descriptor)
        serialEncoder.encodeStringElement(descriptor, 0, value.label)
        serialEncoder.encodeSerializableElement(descriptor, 1, childSerializers()[1] as KSerializer<Timings>, value.stats)
        serialEncoder.encodeSerializableElement(descriptor, 2, childSerializers()[2] as KSerializer<LongTriple>, value.start)
        serialEncoder.encodeSerializableElement(descriptor, 3, childSerializers()[3] as KSerializer<LongTriple>, value.end)
        serialEncoder.encodeDoubleElement(descriptor, 4, value.weight)
        serialEncoder.encodeLongElement(descriptor, 5, value.duration)
        serialEncoder.encodeSerializableElement(descriptor, 6, childSerializers()[6] as KSerializer<List<SspMetricsRecord>>, value.samples)
        serialEncoder.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): MetricsRecord {
        val serialDecoder = decoder.beginStructure(descriptor)
        // Element 6 is decoded with the same child serializer that serialize and childSerializers
        // use for it.
        val childSerializers = (MetricsRecord.serializer() as GeneratedSerializer<*>).childSerializers()
        var a: String? = null
        var b: Timings? = null
        var c: LongTriple? = null
        var d: LongTriple? = null
        var e = 0.0
        var f = 0L
        var g: List<Long>? = null
        // Bit i is set when index i is read. For example, if only a and e arrive, the mask is 1 +
        // 16 = 17.
        var bitMask = 0
        var loop = true

        while (loop) {
            // -1 means the structure is finished; any index above 6 throws UnknownFieldException.
            when (val index = serialDecoder.decodeElementIndex(descriptor)) {
                -1 -> loop = false
                0 -> {
                    a = serialDecoder.decodeStringElement(descriptor, 0)
                    bitMask = bitMask or (1 shl 0)
                }
                1 -> {
                    // The previous value is passed in, so a repeated key lets the decoder merge
                    // with or replace what was already read.
                    b = serialDecoder.decodeSerializableElement(descriptor, 1, TimingSerializer, b)
                    bitMask = bitMask or (1 shl 1)
                }
                2 -> {
                    c = serialDecoder.decodeSerializableElement(descriptor, 2, LongTripleSerializer, c)
                    bitMask = bitMask or (1 shl 2)
                }
                3 -> {
                    d = serialDecoder.decodeSerializableElement(descriptor, 3, LongTripleSerializer, d)
                    bitMask = bitMask or (1 shl 3)
                }
                4 -> {
                    e = serialDecoder.decodeDoubleElement(descriptor, 4)
                    bitMask = bitMask or (1 shl 4)
                }
                5 -> {
                    f = serialDecoder.decodeLongElement(descriptor, 5)
                    bitMask = bitMask or (1 shl 5)
                }
                6 -> {
                    g = serialDecoder.decodeSerializableElement(
                        descriptor, 6, childSerializers[6] as KSerializer<List<Long>>, g
                    )
                    bitMask = bitMask or (1 shl 6)
                }
                else -> throw UnknownFieldException(index)
            }
        }

        serialDecoder.endStructure(descriptor)

        // One no-arg MetricsRecord supplies the defaults, so a missing field gets the
        // constructor's default. For example, input with only "a" keeps that label and takes the
        // other six fields from defaults.
        return MetricsRecord().let { defaults ->
        MetricsRecord(
            if (bitMask and 1 != 0) a as String else defaults.label,
            if (bitMask and 2 != 0) b as Timings else defaults.stats,
            if (bitMask and 4 != 0) c as LongTriple else defaults.start,
            if (bitMask and 8 != 0) d as LongTriple else defaults.end,
            if (bitMask and 16 != 0) e as Double else defaults.weight,
            if (bitMask and 32 != 0) f as Long else defaults.duration,
            if (bitMask and 64 != 0) g as List<SspMetricsRecord> else defaults.samples
        )
        }
    }

    /**
     * The order must match descriptor indices 0 to 6, because serialize looks up entries 1, 2, 3
     * and 6 by position.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        TimingSerializer,
        LongTripleSerializer,
        LongTripleSerializer,
        Double.serializer(),
        Long.serializer(),
        (MetricsRecord.serializer() as GeneratedSerializer<*>).childSerializers()[6]
    )

    /**
     * The record has no type parameters, so the interface default is kept.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
