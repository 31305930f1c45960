/*
 * Converts [SdkConfig] to and from a structure of 22 optional elements that covers flags,
 * counters, strings and three lists. The descriptor, childSerializers, deserialize and serialize
 * share element indices 0 to 21, which map the names a to p and r to w onto the fields enabled
 * through pinned. The three list elements delegate to serializers taken from
 * SdkConfig.serializer() at the same indices. Decoding records which elements appeared in a 22-bit
 * mask and fills the rest from a default-constructed SdkConfig, so no input field is required.
 * Encoding writes all 22 elements in index order.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ads8

import tech.jalvalor.core_sdk.core.AdRequestInfo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

import tech.jalvalor.core_sdk.core.SdkConfig

/**
 * Serializer for [SdkConfig] (serial name `g3`) with 22 optional fields (a-p, r-w).
 * The list fields b, d and v use the serializers that [SdkConfig] provides.
 */
object ConfigSerializer : GeneratedSerializer<SdkConfig> {
    /**
     * The names skip q, so name and index drift apart after p: r is index 16, s is 17 and w is 21.
     * Any new element has to be added at the same position here, in childSerializers, in the when
     * and the constructor call of deserialize, and in serialize.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.g3", this, 22).apply {
            addElement("a", isOptional = true)
            addElement("b", isOptional = true)
            addElement("c", isOptional = true)
            addElement("d", isOptional = true)
            addElement("e", isOptional = true)
            addElement("f", isOptional = true)
            addElement("g", isOptional = true)
            addElement("h", isOptional = true)
            addElement("i", isOptional = true)
            addElement("j", isOptional = true)
            addElement("k", isOptional = true)
            addElement("l", isOptional = true)
            addElement("m", isOptional = true)
            addElement("n", isOptional = true)
            addElement("o", isOptional = true)
            addElement("p", isOptional = true)
            addElement("r", isOptional = true)
            addElement("s", isOptional = true)
            addElement("t", isOptional = true)
            addElement("u", isOptional = true)
            addElement("v", isOptional = true)
            addElement("w", isOptional = true)
        }

    /**
     * Only the list elements 1, 3 and 20 take their serializers from (SdkConfig.serializer() as GeneratedSerializer<*>).childSerializers(),
     * read at the same index as the element. The others use fixed primitive serializers, and all
     * positions must line up with the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = (SdkConfig.serializer() as GeneratedSerializer<*>).childSerializers()
        return arrayOf(
            BooleanSerializer,
            serializers[1],
            LongSerializer,
            serializers[3],
            LongSerializer,
            BooleanSerializer,
            BooleanSerializer,
            DoubleSerializer,
            IntSerializer,
            StringSerializer,
            IntSerializer,
            IntSerializer,
            BooleanSerializer,
            IntSerializer,
            BooleanSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            IntSerializer,
            DoubleSerializer,
            serializers[20],
            BooleanSerializer
        )
    }

    /**
     * The list serializers are fetched again on each call rather than stored on the object, so
     * every decode goes through SdkConfig.serializer(). Primitive and string elements are read
     * straight into typed locals. The three lists go through decodeSerializableElement, which
     * receives the value already read for that index as its previous value, or null the first
     * time.
     */
    override fun deserialize(decoder: Decoder): SdkConfig {
        val desc = descriptor
        val composite = decoder.beginStructure(desc)
        // Only indices 1, 3 and 20 of this array are read in the when below; its other positions
        // are not used here.
        val serializers = (SdkConfig.serializer() as GeneratedSerializer<*>).childSerializers()
        var field0 = false
        var field1: List<*>? = null
        var field2 = 0L
        var field3: List<*>? = null
        var field4 = 0L
        var field5 = false
        var field6 = false
        var field7 = 0.0
        var field8 = 0
        var field9: String? = null
        var field10 = 0
        var field11 = 0
        var field12 = false
        var field13 = 0
        var field14 = false
        var field15: String? = null
        var field16: String? = null
        var field17: String? = null
        var field18 = 0
        var field19 = 0.0
        var field20: List<*>? = null
        var field21 = false
        // One Int holds all presence bits, with bit n set once element n has been read. With 22
        // elements the highest mask used is 2097152 (1 shl 21), well inside an Int.
        var bits0 = 0
        var loop = true
        while (loop) {
            // Any index other than DECODE_DONE and 0 to 21, such as the unknown-name marker a
            // decoder may return, aborts decoding with UnknownFieldException.
            when (val index = composite.decodeElementIndex(desc)) {
                CompositeDecoder.DECODE_DONE -> loop = false
                0 -> { field0 = composite.decodeBooleanElement(desc, 0); bits0 = bits0 or (1 shl 0) }
                // Setting this bit makes the constructor use field1 rather than defaults.entries,
                // even when the decoded list is empty.
                1 -> { field1 = composite.decodeSerializableElement(desc, 1, serializers[1], field1) as List<*>?; bits0 = bits0 or (1 shl 1) }
                2 -> { field2 = composite.decodeLongElement(desc, 2); bits0 = bits0 or (1 shl 2) }
                3 -> { field3 = composite.decodeSerializableElement(desc, 3, serializers[3], field3) as List<*>?; bits0 = bits0 or (1 shl 3) }
                4 -> { field4 = composite.decodeLongElement(desc, 4); bits0 = bits0 or (1 shl 4) }
                5 -> { field5 = composite.decodeBooleanElement(desc, 5); bits0 = bits0 or (1 shl 5) }
                6 -> { field6 = composite.decodeBooleanElement(desc, 6); bits0 = bits0 or (1 shl 6) }
                7 -> { field7 = composite.decodeDoubleElement(desc, 7); bits0 = bits0 or (1 shl 7) }
                8 -> { field8 = composite.decodeIntElement(desc, 8); bits0 = bits0 or (1 shl 8) }
                9 -> { field9 = composite.decodeStringElement(desc, 9); bits0 = bits0 or (1 shl 9) }
                10 -> { field10 = composite.decodeIntElement(desc, 10); bits0 = bits0 or (1 shl 10) }
                11 -> { field11 = composite.decodeIntElement(desc, 11); bits0 = bits0 or (1 shl 11) }
                12 -> { field12 = composite.decodeBooleanElement(desc, 12); bits0 = bits0 or (1 shl 12) }
                13 -> { field13 = composite.decodeIntElement(desc, 13); bits0 = bits0 or (1 shl 13) }
                14 -> { field14 = composite.decodeBooleanElement(desc, 14); bits0 = bits0 or (1 shl 14) }
                15 -> { field15 = composite.decodeStringElement(desc, 15); bits0 = bits0 or (1 shl 15) }
                16 -> { field16 = composite.decodeStringElement(desc, 16); bits0 = bits0 or (1 shl 16) }
                17 -> { field17 = composite.decodeStringElement(desc, 17); bits0 = bits0 or (1 shl 17) }
                18 -> { field18 = composite.decodeIntElement(desc, 18); bits0 = bits0 or (1 shl 18) }
                19 -> { field19 = composite.decodeDoubleElement(desc, 19); bits0 = bits0 or (1 shl 19) }
                20 -> { field20 = composite.decodeSerializableElement(desc, 20, serializers[20], field20) as List<*>?; bits0 = bits0 or (1 shl 20) }
                21 -> { field21 = composite.decodeBooleanElement(desc, 21); bits0 = bits0 or (1 shl 21) }
                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // An SdkConfig() is built on every decode to supply defaults, even when all 22 elements
        // were present. Example: input containing only a = false and t = 3 gives bits0 = 1 or
        // 262144 = 262145. enabled is then false and priority is 3, while the other 20 arguments
        // come from the defaults instance.
        return SdkConfig().let { defaults ->
        SdkConfig(
            if (bits0 and 1 != 0) field0 as Boolean else defaults.enabled,
            if (bits0 and 2 != 0) field1 as List<AdRequestInfo> else defaults.entries,
            if (bits0 and 4 != 0) field2 as Long else defaults.delay,
            if (bits0 and 8 != 0) field3 as List<String> else defaults.eventTypes,
            if (bits0 and 16 != 0) field4 as Long else defaults.ttl,
            if (bits0 and 32 != 0) field5 as Boolean else defaults.debug,
            if (bits0 and 64 != 0) field6 as Boolean else defaults.verbose,
            if (bits0 and 128 != 0) field7 as Double else defaults.sampleRate,
            if (bits0 and 256 != 0) field8 as Int else defaults.maxRetries,
            if (bits0 and 512 != 0) field9 as String else defaults.mode,
            if (bits0 and 1024 != 0) field10 as Int else defaults.limit,
            if (bits0 and 2048 != 0) field11 as Int else defaults.threshold,
            if (bits0 and 4096 != 0) field12 as Boolean else defaults.active,
            if (bits0 and 8192 != 0) field13 as Int else defaults.batchSize,
            if (bits0 and 16384 != 0) field14 as Boolean else defaults.compressed,
            if (bits0 and 32768 != 0) field15 as String else defaults.endpoint,
            if (bits0 and 65536 != 0) field16 as String else defaults.token,
            if (bits0 and 131072 != 0) field17 as String else defaults.label,
            if (bits0 and 262144 != 0) field18 as Int else defaults.priority,
            if (bits0 and 524288 != 0) field19 as Double else defaults.scale,
            if (bits0 and 1048576 != 0) field20 as List<String> else defaults.tags,
            if (bits0 and 2097152 != 0) field21 as Boolean else defaults.pinned
        )
        }
    }

    /**
     * Writes every element in index order without consulting shouldEncodeElementDefault, so the
     * output carries all 22 fields whether or not they equal the defaults.
     */
    override fun serialize(encoder: Encoder, value: SdkConfig) {
        val desc = descriptor
        val composite = encoder.beginStructure(desc)
        composite.encodeBooleanElement(desc, 0, value.enabled)
        // Each of the three list elements calls childSerializers() separately, which builds a
        // fresh 22-entry array. Only the entry at the element's own index is used, cast to the
        // list type that field holds.
        composite.encodeSerializableElement(desc, 1, childSerializers()[1] as KSerializer<List<AdRequestInfo>>, value.entries)
        composite.encodeLongElement(desc, 2, value.delay)
        composite.encodeSerializableElement(desc, 3, childSerializers()[3] as KSerializer<List<String>>, value.eventTypes)
        composite.encodeLongElement(desc, 4, value.ttl)
        composite.encodeBooleanElement(desc, 5, value.debug)
        composite.encodeBooleanElement(desc, 6, value.verbose)
        composite.encodeDoubleElement(desc, 7, value.sampleRate)
        composite.encodeIntElement(desc, 8, value.maxRetries)
        composite.encodeStringElement(desc, 9, value.mode)
        composite.encodeIntElement(desc, 10, value.limit)
        composite.encodeIntElement(desc, 11, value.threshold)
        composite.encodeBooleanElement(desc, 12, value.active)
        composite.encodeIntElement(desc, 13, value.batchSize)
        composite.encodeBooleanElement(desc, 14, value.compressed)
        composite.encodeStringElement(desc, 15, value.endpoint)
        composite.encodeStringElement(desc, 16, value.token)
        composite.encodeStringElement(desc, 17, value.label)
        composite.encodeIntElement(desc, 18, value.priority)
        composite.encodeDoubleElement(desc, 19, value.scale)
        composite.encodeSerializableElement(desc, 20, childSerializers()[20] as KSerializer<List<String>>, value.tags)
        composite.encodeBooleanElement(desc, 21, value.pinned)
        composite.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
