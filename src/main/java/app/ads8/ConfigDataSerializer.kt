/*
 * Encodes and decodes ConfigData as a fixed structure of 22 required elements, where index 1 holds
 * a list of AdUnitResponse and every other index holds a string. The descriptor fixes each
 * element's name and position, and childSerializers supplies the serializer for each position.
 * deserialize and serialize walk the same indices, mapping properties a through v onto 0 through
 * 21. Decoding records which indices arrived in a 22-bit mask and builds a ConfigData only when
 * every bit is set. Output from serialize, which always writes all elements, therefore decodes
 * again, while partial input fails.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.AdUnitResponse

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.ConfigData

/**
 * Serializer for ConfigData under the serial name "tech.jalvalor.core_sdk.core.o1". Element names
 * are the digits "0" to "21", so encoded keys are numbers. Changing an index changes the wire
 * format and stops previously stored data from decoding into the same fields.
 */
object ConfigDataSerializer : GeneratedSerializer<ConfigData> {
    /**
     * Built once when the object is initialized. Each addElement call takes the next position, so
     * the call order is what ties a name to its index. Passing false marks the element as not
     * optional, which is why deserialize requires all 22 bits.
     */
    override val descriptor: SerialDescriptor = run {
        val pluginClass = PluginGeneratedSerialDescriptor(
            serialName = "tech.jalvalor.core_sdk.core.o1",
            generatedSerializer = this,
            elementsCount = 22
        )
        pluginClass.addElement("0", false)
        pluginClass.addElement("1", false)
        pluginClass.addElement("2", false)
        pluginClass.addElement("3", false)
        pluginClass.addElement("4", false)
        pluginClass.addElement("5", false)
        pluginClass.addElement("6", false)
        pluginClass.addElement("7", false)
        pluginClass.addElement("8", false)
        pluginClass.addElement("9", false)
        pluginClass.addElement("10", false)
        pluginClass.addElement("11", false)
        pluginClass.addElement("12", false)
        pluginClass.addElement("13", false)
        pluginClass.addElement("14", false)
        pluginClass.addElement("15", false)
        pluginClass.addElement("16", false)
        pluginClass.addElement("17", false)
        pluginClass.addElement("18", false)
        pluginClass.addElement("19", false)
        pluginClass.addElement("20", false)
        // The elementsCount given above has to match the number of addElement calls, here 22.
        pluginClass.addElement("21", false)
        pluginClass
    }

    /**
     * Returns the serializer for each element in index order, so this array has to line up with
     * the descriptor. Only index 1 needs a serializer other than String. It is taken from position
     * 1 of ConfigData's own serializer, so the list is encoded the same way by both serializers. A
     * new array is built on every call.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // The cast is needed because childSerializers is declared on GeneratedSerializer, while
        // serializer() is typed only as KSerializer.
        val configData2 = (ConfigData.serializer() as GeneratedSerializer<*>).childSerializers()
        val stringSerializer = String.serializer()
        return arrayOf(
            stringSerializer,
            configData2[1],
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer,
            stringSerializer
        )
    }

    /**
     * Reads elements in whatever order the decoder reports them, storing each in its own local and
     * setting bit 1 shl index in the mask. A repeated index overwrites the earlier value. The loop
     * ends on -1, the decoder's done marker. Any index outside 0 to 21 raises
     * UnknownFieldException before anything is built.
     */
    override fun deserialize(decoder: Decoder): ConfigData {
        val descriptor2 = descriptor
        val beginStructure = decoder.beginStructure(descriptor2)
        val configData2Array = (ConfigData.serializer() as GeneratedSerializer<*>).childSerializers()
        // Bitmask of indices seen so far, one bit per index. It starts at 0, so every element
        // counts as missing until it is decoded.
        var i = 0
        // Loop flag, cleared only when the decoder signals the end of the structure.
        var z = true
        // Every local starts as null. A local still unset after the loop is caught by the mask
        // check before the casts at the end run.
        var str: String? = null
        var str2: List<*>? = null
        var str3: String? = null
        var str4: String? = null
        var str5: String? = null
        var str6: String? = null
        var str7: String? = null
        var str8: String? = null
        var str9: String? = null
        var str10: String? = null
        var str11: String? = null
        var str12: String? = null
        var str13: String? = null
        var str14: String? = null
        var str15: String? = null
        var str16: String? = null
        var str17: String? = null
        var str18: String? = null
        var str19: String? = null
        var str20: String? = null
        var str21: String? = null
        var str22: String? = null
        while (z) {
            val decodeElementIndex = beginStructure.decodeElementIndex(descriptor2)
            when (decodeElementIndex) {
                -1 -> z = false
                // Worked mask: index 0 sets bit value 1 and index 21 sets 2097152. If everything
                // except index 1 arrives, the mask ends at 4194303 minus 2, which is 4194301, and
                // the check after the loop reports index 1 as missing.
                0 -> {
                    str = beginStructure.decodeStringElement(descriptor2, 0)
                    i = i or 1
                }
                1 -> {
                    // The current str2 is passed as the previous value, so on a repeated index 1
                    // the list serializer receives the earlier list rather than nothing.
                    str2 = beginStructure.decodeSerializableElement(
                        descriptor2,
                        1,
                        configData2Array[1],
                        str2
                    ) as List<*>?
                    i = i or 2
                }
                2 -> {
                    str3 = beginStructure.decodeStringElement(descriptor2, 2)
                    i = i or 4
                }
                3 -> {
                    str4 = beginStructure.decodeStringElement(descriptor2, 3)
                    i = i or 8
                }
                4 -> {
                    str5 = beginStructure.decodeStringElement(descriptor2, 4)
                    i = i or 16
                }
                5 -> {
                    str6 = beginStructure.decodeStringElement(descriptor2, 5)
                    i = i or 32
                }
                6 -> {
                    str7 = beginStructure.decodeStringElement(descriptor2, 6)
                    i = i or 64
                }
                7 -> {
                    str8 = beginStructure.decodeStringElement(descriptor2, 7)
                    i = i or 128
                }
                8 -> {
                    str9 = beginStructure.decodeStringElement(descriptor2, 8)
                    i = i or 256
                }
                9 -> {
                    str10 = beginStructure.decodeStringElement(descriptor2, 9)
                    i = i or 512
                }
                10 -> {
                    str11 = beginStructure.decodeStringElement(descriptor2, 10)
                    i = i or 1024
                }
                11 -> {
                    str12 = beginStructure.decodeStringElement(descriptor2, 11)
                    i = i or 2048
                }
                12 -> {
                    str13 = beginStructure.decodeStringElement(descriptor2, 12)
                    i = i or 4096
                }
                13 -> {
                    str14 = beginStructure.decodeStringElement(descriptor2, 13)
                    i = i or 8192
                }
                14 -> {
                    str15 = beginStructure.decodeStringElement(descriptor2, 14)
                    i = i or 16384
                }
                15 -> {
                    str16 = beginStructure.decodeStringElement(descriptor2, 15)
                    i = i or 32768
                }
                16 -> {
                    str17 = beginStructure.decodeStringElement(descriptor2, 16)
                    i = i or 65536
                }
                17 -> {
                    str18 = beginStructure.decodeStringElement(descriptor2, 17)
                    i = i or 131072
                }
                18 -> {
                    str19 = beginStructure.decodeStringElement(descriptor2, 18)
                    i = i or 262144
                }
                19 -> {
                    str20 = beginStructure.decodeStringElement(descriptor2, 19)
                    i = i or 524288
                }
                20 -> {
                    str21 = beginStructure.decodeStringElement(descriptor2, 20)
                    i = i or 1048576
                }
                21 -> {
                    str22 = beginStructure.decodeStringElement(descriptor2, 21)
                    i = i or 2097152
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
        }
        // Pairs with the beginStructure call above and must run once the loop has consumed the
        // done marker.
        beginStructure.endStructure(descriptor2)
        // If any element never arrived, its bit stays clear in the mask and a missing field error
        // is thrown.
        // The trailing null fills the serialization constructor marker parameter.
        if (i != 4194303) throwMissingFieldException(i, 4194303, descriptor2)
        // Every local was assigned by a decode call, because the mask check passed. The List cast
        // is unchecked, so the element type is not verified here.
        return ConfigData(
            str as String,
            str2 as List<AdUnitResponse>,
            str3 as String,
            str4 as String,
            str5 as String,
            str6 as String,
            str7 as String,
            str8 as String,
            str9 as String,
            str10 as String,
            str11 as String,
            str12 as String,
            str13 as String,
            str14 as String,
            str15 as String,
            str16 as String,
            str17 as String,
            str18 as String,
            str19 as String,
            str20 as String,
            str21 as String,
            str22 as String
        )
    }

    /**
     * Writes all 22 elements unconditionally in index order, a at 0 through v at 21, so the output
     * carries every key that deserialize requires. Index 1 goes through the list serializer from
     * childSerializers, which builds a fresh array on each serialize.
     */
    override fun serialize(encoder: Encoder, value: ConfigData) {
        val descriptor2 = descriptor
        val beginStructure = encoder.beginStructure(descriptor2)
        beginStructure.encodeStringElement(descriptor2, 0, value.a)
        beginStructure.encodeSerializableElement(descriptor2, 1, childSerializers()[1] as KSerializer<List<AdUnitResponse>>, value.b)
        beginStructure.encodeStringElement(descriptor2, 2, value.c)
        beginStructure.encodeStringElement(descriptor2, 3, value.d)
        beginStructure.encodeStringElement(descriptor2, 4, value.e)
        beginStructure.encodeStringElement(descriptor2, 5, value.f)
        beginStructure.encodeStringElement(descriptor2, 6, value.g)
        beginStructure.encodeStringElement(descriptor2, 7, value.h)
        beginStructure.encodeStringElement(descriptor2, 8, value.i)
        beginStructure.encodeStringElement(descriptor2, 9, value.j)
        beginStructure.encodeStringElement(descriptor2, 10, value.k)
        beginStructure.encodeStringElement(descriptor2, 11, value.l)
        beginStructure.encodeStringElement(descriptor2, 12, value.m)
        beginStructure.encodeStringElement(descriptor2, 13, value.n)
        beginStructure.encodeStringElement(descriptor2, 14, value.o)
        beginStructure.encodeStringElement(descriptor2, 15, value.p)
        beginStructure.encodeStringElement(descriptor2, 16, value.q)
        beginStructure.encodeStringElement(descriptor2, 17, value.r)
        beginStructure.encodeStringElement(descriptor2, 18, value.s)
        beginStructure.encodeStringElement(descriptor2, 19, value.t)
        beginStructure.encodeStringElement(descriptor2, 20, value.u)
        beginStructure.encodeStringElement(descriptor2, 21, value.v)
        beginStructure.endStructure(descriptor2)
    }

    /**
     * ConfigData has no type parameters, so the interface default is kept.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()
}
