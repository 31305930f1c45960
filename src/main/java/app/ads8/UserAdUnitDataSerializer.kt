/*
 * Maps UserAdUnitData to and from a structure of eight keys "a" to "h": a string followed by
 * alternating Long and Double values. All keys are optional on input. deserialize collects the
 * keys present in a bitmask and takes every missing one from a freshly constructed
 * UserAdUnitData(), so the defaults are defined by that class rather than here. Output is not
 * symmetric: serialize always writes all eight keys, whatever their values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.UserAdUnitData

@OptIn(InternalSerializationApi::class)
internal object UserAdUnitDataSerializer : GeneratedSerializer<UserAdUnitData> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.UserAdUnitData", this, 8).apply {
            addElement("a", true)
            addElement("b", true)
            addElement("c", true)
            addElement("d", true)
            addElement("e", true)
            addElement("f", true)
            addElement("g", true)
            addElement("h", true)
        }

    /**
     * The order and types must line up with the element indices and the decode and encode calls
     * below: index 0 is String, the odd indices are Long, and the even indices from 2 are Double.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(),
        Long.serializer(),
        Double.serializer(),
        Long.serializer(),
        Double.serializer(),
        Long.serializer(),
        Double.serializer(),
        Long.serializer()
    )

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): UserAdUnitData {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var reading = true
        // Bits 0x1 to 0x80 mark keys "a" to "h" as read, one bit per index (1 shl index).
        var mask = 0
        var elementA: String? = null
        // These zero starting values never reach the result on their own: a local is used only
        // when its mask bit is set, and otherwise the default object's value is used.
        var elementB = 0L
        var elementC = 0.0
        var elementD = 0L
        var elementE = 0.0
        var elementF = 0L
        var elementG = 0.0
        var elementH = 0L
        while (reading) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                -1 -> reading = false
                0 -> {
                    elementA = input.decodeStringElement(desc, 0)
                    mask = mask or 0x1
                }
                1 -> {
                    elementB = input.decodeLongElement(desc, 1)
                    mask = mask or 0x2
                }
                2 -> {
                    elementC = input.decodeDoubleElement(desc, 2)
                    mask = mask or 0x4
                }
                3 -> {
                    elementD = input.decodeLongElement(desc, 3)
                    mask = mask or 0x8
                }
                4 -> {
                    elementE = input.decodeDoubleElement(desc, 4)
                    mask = mask or 0x10
                }
                5 -> {
                    elementF = input.decodeLongElement(desc, 5)
                    mask = mask or 0x20
                }
                6 -> {
                    elementG = input.decodeDoubleElement(desc, 6)
                    mask = mask or 0x40
                }
                7 -> {
                    elementH = input.decodeLongElement(desc, 7)
                    mask = mask or 0x80
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // Example: input {"b":5} gives mask 0x2, so b is 5 and the other seven fields, including
        // a, come from UserAdUnitData(); an empty input yields a copy of those defaults.
        return UserAdUnitData().let { defaults ->
        UserAdUnitData(
            if (mask and 1 != 0) elementA as String else defaults.a,
            if (mask and 2 != 0) elementB as Long else defaults.b,
            if (mask and 4 != 0) elementC as Double else defaults.c,
            if (mask and 8 != 0) elementD as Long else defaults.d,
            if (mask and 16 != 0) elementE as Double else defaults.e,
            if (mask and 32 != 0) elementF as Long else defaults.f,
            if (mask and 64 != 0) elementG as Double else defaults.g,
            if (mask and 128 != 0) elementH as Long else defaults.h
        )
        }
    }

    override fun serialize(encoder: Encoder, value: UserAdUnitData) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // No shouldEncodeElementDefault check is made, so every field is written even when it
        // equals its default, and reading that output back sets all eight mask bits.
        output.encodeStringElement(desc, 0, value.a)
        output.encodeLongElement(desc, 1, value.b)
        output.encodeDoubleElement(desc, 2, value.c)
        output.encodeLongElement(desc, 3, value.d)
        output.encodeDoubleElement(desc, 4, value.e)
        output.encodeLongElement(desc, 5, value.f)
        output.encodeDoubleElement(desc, 6, value.g)
        output.encodeLongElement(desc, 7, value.h)
        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
