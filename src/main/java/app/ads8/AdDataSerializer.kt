package app.ads8

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.d4_2
import tech.jalvalor.core_sdk.core.d5_2
import tech.jalvalor.core_sdk.core.d6

object AdDataSerializer : GeneratedSerializer<d6> {
    /**
     * Declares seven optional elements, a to g. Their order must match childSerializers and the
     * indexes used in deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d6", this, 7).apply {
        addElement("a", true)
        addElement("b", true)
        addElement("c", true)
        addElement("d", true)
        addElement("e", true)
        addElement("f", true)
        addElement("g", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        TimingSerializer,
        TimingSerializer,
        TimingSerializer2,
        TimingSerializer2,
        Double.serializer(),
        Long.serializer()
    )
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: d6) {
        val serialDescriptor: SerialDescriptor = descriptor
        val compositeEncoder = encoder.beginStructure(serialDescriptor)
        d6.`write$Self$core_sdk_release`(value, compositeEncoder, serialDescriptor)
        compositeEncoder.endStructure(serialDescriptor)
    }

    override fun deserialize(decoder: Decoder): d6 {
        var elementB: d4_2? = null
        var elementC: d4_2? = null
        var elementD: d5_2? = null

        var elementE: d5_2? = null
        var decoding = true
        // These values apply only when f or g is absent. The unset mask bit then makes the d6
        // constructor use its own defaults.
        var elementF = 0.0
        var elementG: Long = 0

        val serialDescriptor: SerialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        // Each decoded element sets its own bit: a=1, b=2, c=4, d=8, e=0x10, f=0x20, g=0x40. For
        // example, reading only a and f gives 0x21.
        var seenMask = 0
        var elementA: String? = null

        while (decoding) {
            // An index of -1 ends the loop. Any index above 6 fails with UnknownFieldException.
            when (val decodeElementIndex = compositeDecoder.decodeElementIndex(serialDescriptor)) {
                -1 -> decoding = false
                0 -> {
                    seenMask = seenMask or 1
                    elementA = compositeDecoder.decodeStringElement(serialDescriptor, 0)
                }
                1 -> {
                    seenMask = seenMask or 2
                    // Passing the previous value lets a repeated element build on the value
                    // decoded earlier.
                    elementB = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, TimingSerializer, elementB)
                }
                2 -> {
                    seenMask = seenMask or 4
                    elementC = compositeDecoder.decodeSerializableElement(serialDescriptor, 2, TimingSerializer, elementC)
                }
                3 -> {
                    seenMask = seenMask or 8
                    elementD = compositeDecoder.decodeSerializableElement(serialDescriptor, 3, TimingSerializer2, elementD)
                }
                4 -> {
                    seenMask = seenMask or 0x10
                    elementE = compositeDecoder.decodeSerializableElement(serialDescriptor, 4, TimingSerializer2, elementE)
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
        // The trailing null is the serialization constructor marker.
        return d6(seenMask, elementA, elementB, elementC, elementD, elementE, elementF, elementG, null)
    }
}
