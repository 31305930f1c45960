/*
 * A kotlinx.serialization serializer for AdRequestInfo with 42 optional elements, each named by a
 * short letter code. deserialize loops over the element indices the decoder reports and reads each
 * by its kind into a local. It records each seen index in one of two bit masks, then passes the
 * masks and locals to AdRequestInfo's mask-taking constructor. serialize hands the field writing
 * to AdRequestInfo.writeSelf. The descriptor, childSerializers and the when branches must agree
 * index by index on position and type; the file-level suppressions and opt-in allow use of the
 * library's internal serializer API.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PROPERTY_TYPE", "UNCHECKED_CAST")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.AdRequestInfo

/**
 * As an object, one instance serves every call and holds no mutable state; all decoding state
 * lives in locals of deserialize.
 */
object CoreConfigSerializer : GeneratedSerializer<AdRequestInfo> {
    /**
     * Built once: the serial name, then 42 elements, with the count given as the third argument.
     * Passing true marks every element optional, so input may omit any of them without a
     * missing-field error, and deserialize never checks the masks against a required set.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.g2", this, 42).apply {
            addElement("a", true)
            addElement("b", true)
            addElement("c", true)
            addElement("d", true)
            addElement("e", true)
            addElement("f", true)
            addElement("g", true)
            addElement("h", true)
            addElement("i", true)
            addElement("j", true)
            addElement("k", true)
            addElement("l", true)
            addElement("m", true)
            addElement("n", true)
            addElement("o", true)
            addElement("p", true)
            addElement("q", true)
            addElement("r", true)
            addElement("s", true)
            addElement("t", true)
            addElement("u", true)
            addElement("v", true)
            addElement("w", true)
            addElement("x", true)
            // The names skip y, so index 24 is z and every later index is one letter pair along;
            // the position of each name fixes which index its wire key maps to.
            addElement("z", true)
            addElement("aa", true)
            addElement("ab", true)
            addElement("ac", true)
            addElement("ad", true)
            addElement("ae", true)
            addElement("af", true)
            addElement("ag", true)
            addElement("ah", true)
            addElement("ai", true)
            addElement("aj", true)
            addElement("ak", true)
            addElement("al", true)
            addElement("am", true)
            addElement("an", true)
            addElement("ao", true)
            addElement("ap", true)
            addElement("aq", true)
        }

    /**
     * One serializer per index in descriptor order. Entries 7, 8, 16, 36 and 37 are the list
     * serializers taken from AdRequestInfo.childSerializers, the same array deserialize reads, so
     * both directions use one instance each. Each type must match the decode call in its when
     * branch: index 5 is Double and is read by decodeDoubleElement, and index 41 is the single
     * Long.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), Double.serializer(), Double.serializer(), AdRequestInfo.childSerializers[7], AdRequestInfo.childSerializers[8], Int.serializer(), Int.serializer(), Int.serializer(), Int.serializer(), String.serializer(), Int.serializer(), Int.serializer(), AdRequestInfo.childSerializers[16], Int.serializer(), Int.serializer(), Int.serializer(), Boolean.serializer(), Int.serializer(), Boolean.serializer(), String.serializer(), Int.serializer(), Double.serializer(), Double.serializer(), Double.serializer(), Double.serializer(), Double.serializer(), String.serializer(), Int.serializer(), String.serializer(), Int.serializer(), String.serializer(), Int.serializer(), AdRequestInfo.childSerializers[36], AdRequestInfo.childSerializers[37], String.serializer(), Int.serializer(), String.serializer(), Long.serializer())

    override fun deserialize(decoder: Decoder): AdRequestInfo {
        // Read once into a local, so every decode call in the loop passes this same descriptor.
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        // Fetched once so that the five list branches use the same serializer instances that
        // childSerializers reports.
        val serializers = AdRequestInfo.childSerializers
        // Presence bits of elements 0-31 and 32-41, passed on so that absent elements keep their defaults
        var seenMask = 0
        var seenMaskHigh = 0
        // Reference-typed locals start as null and the others as zero or false; these placeholders
        // reach the constructor unchanged when their element is missing from input.
        var element0: String? = null
        var element1: String? = null
        var element2: String? = null
        var element3: String? = null
        var element4: String? = null
        var element5 = 0.0
        var element6 = 0.0
        var element7: List<*>? = null
        var element8: List<*>? = null
        var element9 = 0
        var element10 = 0
        var element11 = 0
        var element12 = 0
        var element13: String? = null
        var element14 = 0
        var element15 = 0
        var element16: List<*>? = null
        var element17 = 0
        var element18 = 0
        var element19 = 0
        var element20 = false
        var element21 = 0
        var element22 = false
        var element23: String? = null
        var element24 = 0
        var element25 = 0.0
        var element26 = 0.0
        var element27 = 0.0
        var element28 = 0.0
        var element29 = 0.0
        var element30: String? = null
        var element31 = 0
        var element32: String? = null
        var element33 = 0
        var element34: String? = null
        var element35 = 0
        var element36: List<*>? = null
        var element37: List<*>? = null
        var element38: String? = null
        var element39 = 0
        var element40: String? = null
        var element41 = 0L
        var reading = true
        // The loop runs until the decoder reports -1, meaning decoding is done. Elements may
        // arrive in any order, because each branch writes only its own local and its own bit.
        while (reading) {
            val index = compositeDecoder.decodeElementIndex(serialDescriptor)
            // An index outside 0..41 throws UnknownFieldException, so decoding ends without
            // building an object.
            when (index) {
                -1 -> reading = false
                0 -> {
                    element0 = compositeDecoder.decodeStringElement(serialDescriptor, 0)
                    // The bit for an index below 32 is 1 shl index: here 1 shl 0 = 1, and index 10
                    // sets 1024 = 1 shl 10. A repeated index overwrites its local and leaves the
                    // bit already set.
                    seenMask = seenMask or 1
                }
                1 -> {
                    element1 = compositeDecoder.decodeStringElement(serialDescriptor, 1)
                    seenMask = seenMask or 2
                }
                2 -> {
                    element2 = compositeDecoder.decodeStringElement(serialDescriptor, 2)
                    seenMask = seenMask or 4
                }
                3 -> {
                    element3 = compositeDecoder.decodeStringElement(serialDescriptor, 3)
                    seenMask = seenMask or 8
                }
                4 -> {
                    element4 = compositeDecoder.decodeStringElement(serialDescriptor, 4)
                    seenMask = seenMask or 16
                }
                5 -> {
                    element5 = compositeDecoder.decodeDoubleElement(serialDescriptor, 5)
                    seenMask = seenMask or 32
                }
                6 -> {
                    element6 = compositeDecoder.decodeDoubleElement(serialDescriptor, 6)
                    seenMask = seenMask or 64
                }
                7 -> {
                    // The local's current value goes in as previousValue, null the first time, so
                    // a format that merges repeated collections can extend it. The result is cast
                    // to List<*>? because the serializer array is untyped.
                    element7 = compositeDecoder.decodeSerializableElement(serialDescriptor, 7, serializers[7], element7) as List<*>?
                    seenMask = seenMask or 128
                }
                8 -> {
                    element8 = compositeDecoder.decodeSerializableElement(serialDescriptor, 8, serializers[8], element8) as List<*>?
                    seenMask = seenMask or 256
                }
                9 -> {
                    element9 = compositeDecoder.decodeIntElement(serialDescriptor, 9)
                    seenMask = seenMask or 512
                }
                10 -> {
                    element10 = compositeDecoder.decodeIntElement(serialDescriptor, 10)
                    seenMask = seenMask or 1024
                }
                11 -> {
                    element11 = compositeDecoder.decodeIntElement(serialDescriptor, 11)
                    seenMask = seenMask or 2048
                }
                12 -> {
                    element12 = compositeDecoder.decodeIntElement(serialDescriptor, 12)
                    seenMask = seenMask or 4096
                }
                13 -> {
                    element13 = compositeDecoder.decodeStringElement(serialDescriptor, 13)
                    seenMask = seenMask or 8192
                }
                14 -> {
                    element14 = compositeDecoder.decodeIntElement(serialDescriptor, 14)
                    seenMask = seenMask or 16384
                }
                15 -> {
                    element15 = compositeDecoder.decodeIntElement(serialDescriptor, 15)
                    seenMask = seenMask or 32768
                }
                16 -> {
                    // This follows the same merge-and-cast pattern as index 7, and its bit 65536
                    // is 1 shl 16.
                    element16 = compositeDecoder.decodeSerializableElement(
                        serialDescriptor,
                        16,
                        serializers[16],
                        element16
                    ) as List<*>?
                    seenMask = seenMask or 65536
                }
                17 -> {
                    element17 = compositeDecoder.decodeIntElement(serialDescriptor, 17)
                    seenMask = seenMask or 131072
                }
                18 -> {
                    element18 = compositeDecoder.decodeIntElement(serialDescriptor, 18)
                    seenMask = seenMask or 262144
                }
                19 -> {
                    element19 = compositeDecoder.decodeIntElement(serialDescriptor, 19)
                    seenMask = seenMask or 524288
                }
                20 -> {
                    // Indices 20 and 22 are the only booleans, which matches Boolean.serializer()
                    // at those slots of childSerializers.
                    element20 =
                        compositeDecoder.decodeBooleanElement(serialDescriptor, 20)
                    seenMask = seenMask or 1048576
                }
                21 -> {
                    element21 = compositeDecoder.decodeIntElement(serialDescriptor, 21)
                    seenMask = seenMask or 2097152
                }
                22 -> {
                    element22 =
                        compositeDecoder.decodeBooleanElement(serialDescriptor, 22)
                    seenMask = seenMask or 4194304
                }
                23 -> {
                    element23 = compositeDecoder.decodeStringElement(serialDescriptor, 23)
                    seenMask = seenMask or 8388608
                }
                24 -> {
                    element24 = compositeDecoder.decodeIntElement(serialDescriptor, 24)
                    seenMask = seenMask or 16777216
                }
                25 -> {
                    element25 = compositeDecoder.decodeDoubleElement(serialDescriptor, 25)
                    seenMask = seenMask or 33554432
                }
                26 -> {
                    element26 = compositeDecoder.decodeDoubleElement(serialDescriptor, 26)
                    seenMask = seenMask or 67108864
                }
                27 -> {
                    element27 = compositeDecoder.decodeDoubleElement(serialDescriptor, 27)
                    seenMask = seenMask or 134217728
                }
                28 -> {
                    element28 = compositeDecoder.decodeDoubleElement(serialDescriptor, 28)
                    seenMask = seenMask or 268435456
                }
                29 -> {
                    element29 = compositeDecoder.decodeDoubleElement(serialDescriptor, 29)
                    seenMask = seenMask or 536870912
                }
                30 -> {
                    element30 = compositeDecoder.decodeStringElement(serialDescriptor, 30)
                    seenMask = seenMask or 1073741824
                }
                31 -> {
                    element31 = compositeDecoder.decodeIntElement(serialDescriptor, 31)
                    // Index 31 uses the sign bit, 1 shl 31, which as an Int is Integer.MIN_VALUE,
                    // so a mask with all of 0..31 present equals -1.
                    seenMask = seenMask or Integer.MIN_VALUE
                }
                32 -> {
                    element32 = compositeDecoder.decodeStringElement(serialDescriptor, 32)
                    // From index 32 the bits restart in seenMaskHigh at 1 shl (index - 32): 32
                    // gives 1, 35 gives 8 and 41 gives 512, so 1023 means all of 32..41 were seen.
                    seenMaskHigh = seenMaskHigh or 1
                }
                33 -> {
                    element33 = compositeDecoder.decodeIntElement(serialDescriptor, 33)
                    seenMaskHigh = seenMaskHigh or 2
                }
                34 -> {
                    element34 = compositeDecoder.decodeStringElement(serialDescriptor, 34)
                    seenMaskHigh = seenMaskHigh or 4
                }
                35 -> {
                    element35 = compositeDecoder.decodeIntElement(serialDescriptor, 35)
                    seenMaskHigh = seenMaskHigh or 8
                }
                36 -> {
                    element36 = compositeDecoder.decodeSerializableElement(
                        serialDescriptor,
                        36,
                        serializers[36],
                        element36
                    ) as List<*>?
                    seenMaskHigh = seenMaskHigh or 16
                }
                37 -> {
                    element37 = compositeDecoder.decodeSerializableElement(
                        serialDescriptor,
                        37,
                        serializers[37],
                        element37
                    ) as List<*>?
                    seenMaskHigh = seenMaskHigh or 32
                }
                38 -> {
                    element38 = compositeDecoder.decodeStringElement(serialDescriptor, 38)
                    seenMaskHigh = seenMaskHigh or 64
                }
                39 -> {
                    element39 = compositeDecoder.decodeIntElement(serialDescriptor, 39)
                    seenMaskHigh = seenMaskHigh or 128
                }
                40 -> {
                    element40 = compositeDecoder.decodeStringElement(serialDescriptor, 40)
                    seenMaskHigh = seenMaskHigh or 256
                }
                41 -> {
                    // This is the only Long element, and its bit 512 is the highest that
                    // seenMaskHigh carries.
                    element41 = compositeDecoder.decodeLongElement(serialDescriptor, 41)
                    seenMaskHigh = seenMaskHigh or 512
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // endStructure runs only after the loop ends normally; an exception thrown in a branch
        // skips it.
        compositeDecoder.endStructure(serialDescriptor)
        // The arguments are the two masks, then the 42 locals in index order, then a trailing
        // null. Swapping two locals of the same type would still compile but would put values into
        // the wrong fields.
        return AdRequestInfo(
            seenMask,
            seenMaskHigh,
            element0,
            element1,
            element2,
            element3,
            element4,
            element5,
            element6,
            element7,
            element8,
            element9,
            element10,
            element11,
            element12,
            element13,
            element14,
            element15,
            element16,
            element17,
            element18,
            element19,
            element20,
            element21,
            element22,
            element23,
            element24,
            element25,
            element26,
            element27,
            element28,
            element29,
            element30,
            element31,
            element32,
            element33,
            element34,
            element35,
            element36,
            element37,
            element38,
            element39,
            element40,
            element41,
            null
        )
    }

    /**
     * AdRequestInfo takes no type parameters, so there are no type-argument serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: AdRequestInfo) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        // Writing each field is left to AdRequestInfo.writeSelf, which receives this descriptor
        // between the begin and end calls made here.
        AdRequestInfo.writeSelf(value, compositeEncoder, descriptor)
        compositeEncoder.endStructure(descriptor)
    }
}
