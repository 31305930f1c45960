/*
 * Converts AdUnitResponse to and from a structure of forty required elements named by numbers; one
 * element is a list of AdInfo and the rest are strings. The descriptor fixes names and indices.
 * serialize writes properties at those indices, and deserialize collects elements in any order
 * into per-index holders. Presence is tracked in two Int bit masks, because forty indices do not
 * fit in one 32-bit Int: indices 0 to 31 go in the first mask and 32 to 39 in the second. The list
 * element borrows its serializer from AdUnitResponse.serializer(), so its encoding follows that
 * serializer's childSerializers array.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.AdInfo

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwArrayMissingFieldException
import tech.jalvalor.core_sdk.core.AdUnitResponse

/**
 * As a GeneratedSerializer, the object answers childSerializers and typeParametersSerializers
 * queries besides encoding and decoding.
 */
@OptIn(InternalSerializationApi::class)
object CoreO2Serializer : GeneratedSerializer<AdUnitResponse> {
    /**
     * Element names run "1", then "3" to "23", then "25" to "42". Index i has name i+2 for i from
     * 1 to 21, and name i+3 from 22 on. Example: index 22 is "25" and index 39 is "42".
     * deserialize and serialize both rely on these indices, so the element order must not change.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "tech.jalvalor.core_sdk.core.o2",
        this,
        40
    ).apply {
        // Every element is added with false, meaning not optional, so deserialize requires all
        // forty before it builds the object.
        addElement("1", false)
        addElement("3", false)
        addElement("4", false)
        addElement("5", false)
        addElement("6", false)
        addElement("7", false)
        addElement("8", false)
        addElement("9", false)
        addElement("10", false)
        addElement("11", false)
        addElement("12", false)
        addElement("13", false)
        addElement("14", false)
        addElement("15", false)
        addElement("16", false)
        addElement("17", false)
        addElement("18", false)
        addElement("19", false)
        addElement("20", false)
        addElement("21", false)
        addElement("22", false)
        addElement("23", false)
        // After "23" the next name is "25", so from this element on, each name is three above its
        // index.
        addElement("25", false)
        addElement("26", false)
        addElement("27", false)
        addElement("28", false)
        addElement("29", false)
        addElement("30", false)
        addElement("31", false)
        addElement("32", false)
        addElement("33", false)
        addElement("34", false)
        addElement("35", false)
        addElement("36", false)
        addElement("37", false)
        addElement("38", false)
        addElement("39", false)
        addElement("40", false)
        addElement("41", false)
        addElement("42", false)
    }

    /**
     * One serializer per element, in descriptor order. Index 10 (element "12") takes its
     * serializer from (AdUnitResponse.serializer() as GeneratedSerializer<*>).childSerializers(); all others are strings.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // One shared reference fills all thirty-nine string positions.
        val stringSerializer = StringSerializer
        // Position 10 is taken from AdUnitResponse's own child serializers, so it matches the
        // serializer used there for the AdInfo list; that lookup runs every time this method is
        // called.
        return arrayOf(stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, (AdUnitResponse.serializer() as GeneratedSerializer<*>).childSerializers()[10], stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer)
    }

    /**
     * Asks the decoder for element indices until it reports -1, storing each value in the holder
     * for its index. Indices can come in any order, and a repeated index replaces the earlier
     * value.
     */
    override fun deserialize(decoder: Decoder): AdUnitResponse {
        // Scratch slot that each branch writes before copying the value into its typed holder.
        var deserialize: Any
        val descriptor2 = descriptor
        val beginStructure = decoder.beginStructure(descriptor2)
        // Fetched once per call, so the list branch reuses the same serializer array on every pass
        // of the loop.
        val kSerializerArr = (AdUnitResponse.serializer() as GeneratedSerializer<*>).childSerializers()
        // Holder objN receives index N-1 and stays null until that index is decoded.
        var obj: String? = null
        var obj2: String? = null
        var obj3: String? = null
        var obj4: String? = null
        var obj5: String? = null
        var obj6: String? = null
        var obj7: String? = null
        var obj8: String? = null
        var obj9: String? = null
        var obj10: String? = null
        // The only non-string holder: index 10 decodes into a list, kept with an untyped element
        // until the final cast.
        var obj11: List<*>? = null
        var obj12: String? = null
        var obj13: String? = null
        var obj14: String? = null
        var obj15: String? = null
        var obj16: String? = null
        var obj17: String? = null
        var obj18: String? = null
        var obj19: String? = null
        var obj20: String? = null
        var obj21: String? = null
        var obj22: String? = null
        var obj23: String? = null
        var obj24: String? = null
        var obj25: String? = null
        var obj26: String? = null
        var obj27: String? = null
        var obj28: String? = null
        var obj29: String? = null
        var obj30: String? = null
        var obj31: String? = null
        var obj32: String? = null
        var obj33: String? = null
        var obj34: String? = null
        var obj35: String? = null
        var obj36: String? = null
        var obj37: String? = null
        var obj38: String? = null
        var obj39: String? = null
        var obj40: String? = null
        // seen0 collects bits for indices 0 to 31 and seen1 for indices 32 to 39. Full coverage is
        // seen0 == -1, with all 32 bits set, and seen1 == 0xFF, with 8 bits set.
        var seen0 = 0
        var seen1 = 0
        while (true) {
            // Returns the next element index, or -1 when the structure has no more elements; any
            // other number outside 0..39 goes to the UnknownFieldException branch.
            val decodeElementIndex = beginStructure.decodeElementIndex(descriptor2)
            when (decodeElementIndex) {
                -1 -> {
                    beginStructure.endStructure(descriptor2)
                    // The structure is closed first. Every element is required, so one never
                    // decoded fails here with a missing-field error.
                    if (seen0 != -1 || seen1 != 0xFF) throwArrayMissingFieldException(intArrayOf(seen0, seen1), intArrayOf(-1, 0xFF), descriptor2)
                    // Reached only after both masks are full, so each holder has been set; the
                    // casts narrow the holders to the constructor's parameter types, passed in
                    // index order.
                    return AdUnitResponse(
            obj as String,
            obj2 as String,
            obj3 as String,
            obj4 as String,
            obj5 as String,
            obj6 as String,
            obj7 as String,
            obj8 as String,
            obj9 as String,
            obj10 as String,
            obj11 as List<AdInfo>,
            obj12 as String,
            obj13 as String,
            obj14 as String,
            obj15 as String,
            obj16 as String,
            obj17 as String,
            obj18 as String,
            obj19 as String,
            obj20 as String,
            obj21 as String,
            obj22 as String,
            obj23 as String,
            obj24 as String,
            obj25 as String,
            obj26 as String,
            obj27 as String,
            obj28 as String,
            obj29 as String,
            obj30 as String,
            obj31 as String,
            obj32 as String,
            obj33 as String,
            obj34 as String,
            obj35 as String,
            obj36 as String,
            obj37 as String,
            obj38 as String,
            obj39 as String,
            obj40 as String
        )
                }
                // Every branch except index 10 reads a string with decodeStringElement at its own
                // index.
                0 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 0)
                    obj = deserialize
                }
                1 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 1)
                    obj2 = deserialize
                }
                2 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 2)
                    obj3 = deserialize
                }
                3 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 3)
                    obj4 = deserialize
                }
                4 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 4)
                    obj5 = deserialize
                }
                5 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 5)
                    obj6 = deserialize
                }
                6 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 6)
                    obj7 = deserialize
                }
                7 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 7)
                    obj8 = deserialize
                }
                8 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 8)
                    obj9 = deserialize
                }
                9 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 9)
                    obj10 = deserialize
                }
                // Index 10, element "12", is the one structured element.
                10 -> {
                    @Suppress("UNCHECKED_CAST")
                    deserialize = beginStructure.decodeSerializableElement(descriptor2, 10, kSerializerArr[10] as KSerializer<List<*>>, obj11)
                    // The result is stored as List<*>; its element type is only asserted when the
                    // object is built.
                    obj11 = deserialize as List<*>?
                }
                11 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 11)
                    obj12 = deserialize
                }
                12 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 12)
                    obj13 = deserialize
                }
                13 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 13)
                    obj14 = deserialize
                }
                14 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 14)
                    obj15 = deserialize
                }
                15 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 15)
                    obj16 = deserialize
                }
                16 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 16)
                    obj17 = deserialize
                }
                17 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 17)
                    obj18 = deserialize
                }
                18 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 18)
                    obj19 = deserialize
                }
                19 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 19)
                    obj20 = deserialize
                }
                20 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 20)
                    obj21 = deserialize
                }
                21 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 21)
                    obj22 = deserialize
                }
                // Index 22 decodes element "25", the first index whose name is three above it.
                22 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 22)
                    obj23 = deserialize
                }
                23 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 23)
                    obj24 = deserialize
                }
                24 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 24)
                    obj25 = deserialize
                }
                25 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 25)
                    obj26 = deserialize
                }
                26 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 26)
                    obj27 = deserialize
                }
                27 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 27)
                    obj28 = deserialize
                }
                28 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 28)
                    obj29 = deserialize
                }
                29 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 29)
                    obj30 = deserialize
                }
                30 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 30)
                    obj31 = deserialize
                }
                // Index 31 is the last one tracked in seen0. Its bit is 1 shl 31, the sign bit,
                // which is why the full mask reads as -1.
                31 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 31)
                    obj32 = deserialize
                }
                // Index 32 and later land in seen1 after subtracting 32, so index 32 sets bit 0
                // there.
                32 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 32)
                    obj33 = deserialize
                }
                33 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 33)
                    obj34 = deserialize
                }
                34 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 34)
                    obj35 = deserialize
                }
                35 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 35)
                    obj36 = deserialize
                }
                36 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 36)
                    obj37 = deserialize
                }
                37 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 37)
                    obj38 = deserialize
                }
                38 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 38)
                    obj39 = deserialize
                }
                // Index 39, element "42", is the last; its seen1 bit is 0x80, which completes
                // 0xFF.
                39 -> {
                    deserialize = beginStructure.decodeStringElement(descriptor2, 39)
                    obj40 = deserialize
                }
                else -> throw UnknownFieldException(decodeElementIndex)
            }
            // Track which elements were present: indices 0-31 in seen0, 32-39 in seen1
            if (decodeElementIndex < 32) {
                // Example: index 5 sets bit 0x20 in seen0. Setting the same bit again for a
                // repeated index leaves the mask unchanged.
                seen0 = seen0 or (1 shl decodeElementIndex)
            } else {
                // Example: index 35 sets 1 shl 3, which is bit 0x08, in seen1.
                seen1 = seen1 or (1 shl (decodeElementIndex - 32))
            }
        }
    }

    /**
     * Writes the properties in index order between beginStructure and endStructure. The position
     * of each call, not the property's name, decides which numbered element a property becomes.
     */
    override fun serialize(encoder: Encoder, value: AdUnitResponse) {
        val descriptor2 = descriptor
        val beginStructure = encoder.beginStructure(descriptor2)
        // Index 0 is element "1" and takes value.a; index 1 is element "3" and takes value.c.
        beginStructure.encodeStringElement(descriptor2, 0, value.a)
        beginStructure.encodeStringElement(descriptor2, 1, value.c)
        beginStructure.encodeStringElement(descriptor2, 2, value.d)
        beginStructure.encodeStringElement(descriptor2, 3, value.e)
        beginStructure.encodeStringElement(descriptor2, 4, value.f)
        beginStructure.encodeStringElement(descriptor2, 5, value.g)
        beginStructure.encodeStringElement(descriptor2, 6, value.h)
        beginStructure.encodeStringElement(descriptor2, 7, value.i)
        beginStructure.encodeStringElement(descriptor2, 8, value.j)
        beginStructure.encodeStringElement(descriptor2, 9, value.k)
        // The list goes through the serializer at position 10 of childSerializers(), which
        // rebuilds the whole array and reads AdUnitResponse's serializer again on each call.
        beginStructure.encodeSerializableElement(descriptor2, 10, childSerializers()[10] as KSerializer<List<AdInfo>>, value.l)
        beginStructure.encodeStringElement(descriptor2, 11, value.m)
        beginStructure.encodeStringElement(descriptor2, 12, value.n)
        beginStructure.encodeStringElement(descriptor2, 13, value.o)
        beginStructure.encodeStringElement(descriptor2, 14, value.p)
        beginStructure.encodeStringElement(descriptor2, 15, value.q)
        beginStructure.encodeStringElement(descriptor2, 16, value.r)
        beginStructure.encodeStringElement(descriptor2, 17, value.s)
        beginStructure.encodeStringElement(descriptor2, 18, value.t)
        beginStructure.encodeStringElement(descriptor2, 19, value.u)
        beginStructure.encodeStringElement(descriptor2, 20, value.v)
        beginStructure.encodeStringElement(descriptor2, 21, value.w)
        // Index 22, element "25", takes value.y.
        beginStructure.encodeStringElement(descriptor2, 22, value.y)
        beginStructure.encodeStringElement(descriptor2, 23, value.z)
        beginStructure.encodeStringElement(descriptor2, 24, value.aa)
        beginStructure.encodeStringElement(descriptor2, 25, value.ab)
        beginStructure.encodeStringElement(descriptor2, 26, value.ac)
        beginStructure.encodeStringElement(descriptor2, 27, value.ad)
        beginStructure.encodeStringElement(descriptor2, 28, value.ae)
        beginStructure.encodeStringElement(descriptor2, 29, value.af)
        beginStructure.encodeStringElement(descriptor2, 30, value.ag)
        beginStructure.encodeStringElement(descriptor2, 31, value.ah)
        // Indices 32 to 39 are written exactly like the lower ones; only decoding splits them
        // across two masks.
        beginStructure.encodeStringElement(descriptor2, 32, value.ai)
        beginStructure.encodeStringElement(descriptor2, 33, value.aj)
        beginStructure.encodeStringElement(descriptor2, 34, value.ak)
        beginStructure.encodeStringElement(descriptor2, 35, value.al)
        beginStructure.encodeStringElement(descriptor2, 36, value.am)
        beginStructure.encodeStringElement(descriptor2, 37, value.an)
        beginStructure.encodeStringElement(descriptor2, 38, value.ao)
        beginStructure.encodeStringElement(descriptor2, 39, value.ap)
        // Closing the structure after index 39 completes the object in the output.
        beginStructure.endStructure(descriptor2)
    }

    /**
     * AdUnitResponse has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
