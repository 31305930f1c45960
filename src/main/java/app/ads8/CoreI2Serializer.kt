/*
 * Converts CoreI2 (imported under that alias from CatalogItem) to and from a structure of twenty
 * required string elements named "a" through "t". The descriptor fixes each element's name and
 * index. serialize writes the twenty properties at those indices, and deserialize reads them back
 * in whatever order the decoder returns indices. A bit mask records which indices arrived, and the
 * object is built only once all twenty bits are set. Element names, not property names, appear in
 * the encoded form, so urlPackage travels as "a".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.CatalogItem as CoreI2

/**
 * Being a GeneratedSerializer lets the library ask for childSerializers and
 * typeParametersSerializers, in addition to encoding and decoding.
 */
@OptIn(InternalSerializationApi::class)
object CoreI2Serializer : GeneratedSerializer<CoreI2> {
    /**
     * Element order here defines the indices that deserialize and serialize use. Reordering,
     * inserting or removing an element shifts every later index and breaks both.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "tech.jalvalor.core_sdk.core.i2",
        this,
        20
    ).apply {
        // The false argument marks the element as not optional, which is why deserialize demands
        // every index before it builds the object.
        addElement("a", false)
        addElement("b", false)
        addElement("c", false)
        addElement("d", false)
        addElement("e", false)
        addElement("f", false)
        addElement("g", false)
        addElement("h", false)
        addElement("i", false)
        addElement("j", false)
        addElement("k", false)
        addElement("l", false)
        addElement("m", false)
        addElement("n", false)
        addElement("o", false)
        addElement("p", false)
        addElement("q", false)
        addElement("r", false)
        addElement("s", false)
        addElement("t", false)
    }

    /**
     * Lists the element serializers in descriptor order, one StringSerializer for each of the
     * twenty elements; deserialize and serialize call the string element methods directly rather
     * than going through this array.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer, StringSerializer)
    }

    /**
     * Loops on decodeElementIndex until the decoder reports -1, meaning no more elements, and
     * stores each string in the holder for its index. Indices may come in any order, and a
     * repeated index overwrites the earlier value.
     */
    override fun deserialize(decoder: Decoder): CoreI2 {
        // The descriptor is read once so that every element call names the same descriptor
        // instance.
        val descriptor2 = descriptor
        val beginStructure = decoder.beginStructure(descriptor2)
        // Each holder stays null until its index is decoded; holder objN takes index N-1, so obj
        // takes index 0 and obj20 takes index 19.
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
        var obj11: String? = null
        var obj12: String? = null
        var obj13: String? = null
        var obj14: String? = null
        var obj15: String? = null
        var obj16: String? = null
        var obj17: String? = null
        var obj18: String? = null
        var obj19: String? = null
        var obj20: String? = null
        // Bit i is set once index i has been decoded, so all twenty bits set gives 0xFFFFF.
        var seen0 = 0
        while (true) {
            // Any value outside -1 and 0..19 falls to the UnknownFieldException branch.
            val decodeElementIndex = beginStructure.decodeElementIndex(descriptor2)
            when (decodeElementIndex) {
                -1 -> {
                    // The structure is closed before the object is built. Every element is
                    // required, so one never seen fails here.
                    beginStructure.endStructure(descriptor2)
                    // Example: if only index 19 ("t") never arrived, seen0 is 0x7FFFF, the
                    // comparison fails, and the missing names are reported from the bits that
                    // differ from the full mask.
                    if (seen0 != 0xFFFFF) throwMissingFieldException(seen0, 0xFFFFF, descriptor2)
                    // Reached only when every bit is set, so each holder has received a decoded
                    // string and the !! assertions pass; the values go to the constructor in index
                    // order.
                    return CoreI2(obj!!, obj2!!, obj3!!, obj4!!, obj5!!, obj6!!, obj7!!, obj8!!, obj9!!, obj10!!, obj11!!, obj12!!, obj13!!, obj14!!, obj15!!, obj16!!, obj17!!, obj18!!, obj19!!, obj20!!)
                }
                0 -> obj = beginStructure.decodeStringElement(descriptor2, 0)
                1 -> obj2 = beginStructure.decodeStringElement(descriptor2, 1)
                2 -> obj3 = beginStructure.decodeStringElement(descriptor2, 2)
                3 -> obj4 = beginStructure.decodeStringElement(descriptor2, 3)
                4 -> obj5 = beginStructure.decodeStringElement(descriptor2, 4)
                5 -> obj6 = beginStructure.decodeStringElement(descriptor2, 5)
                6 -> obj7 = beginStructure.decodeStringElement(descriptor2, 6)
                7 -> obj8 = beginStructure.decodeStringElement(descriptor2, 7)
                8 -> obj9 = beginStructure.decodeStringElement(descriptor2, 8)
                9 -> obj10 = beginStructure.decodeStringElement(descriptor2, 9)
                10 -> obj11 = beginStructure.decodeStringElement(descriptor2, 10)
                11 -> obj12 = beginStructure.decodeStringElement(descriptor2, 11)
                12 -> obj13 = beginStructure.decodeStringElement(descriptor2, 12)
                13 -> obj14 = beginStructure.decodeStringElement(descriptor2, 13)
                14 -> obj15 = beginStructure.decodeStringElement(descriptor2, 14)
                15 -> obj16 = beginStructure.decodeStringElement(descriptor2, 15)
                16 -> obj17 = beginStructure.decodeStringElement(descriptor2, 16)
                17 -> obj18 = beginStructure.decodeStringElement(descriptor2, 17)
                18 -> obj19 = beginStructure.decodeStringElement(descriptor2, 18)
                19 -> obj20 = beginStructure.decodeStringElement(descriptor2, 19)
                else -> throw UnknownFieldException(decodeElementIndex)
            }
            // Track which elements were present
            seen0 = seen0 or (1 shl decodeElementIndex)
        }
    }

    /**
     * The fields are written in descriptor order between beginStructure and endStructure.
     */
    override fun serialize(encoder: Encoder, value: CoreI2) {
        val descriptor2 = descriptor
        val beginStructure = encoder.beginStructure(descriptor2)
        // Index 0 is element "a", so urlPackage is written under that name; each following line
        // pairs the next property with the next letter, ending with maxRequest as "t".
        beginStructure.encodeStringElement(descriptor2, 0, value.urlPackage)
        beginStructure.encodeStringElement(descriptor2, 1, value.appVersion)
        beginStructure.encodeStringElement(descriptor2, 2, value.sdkId)
        beginStructure.encodeStringElement(descriptor2, 3, value.maxAppVersion)
        beginStructure.encodeStringElement(descriptor2, 4, value.sspId)
        beginStructure.encodeStringElement(descriptor2, 5, value.geo)
        beginStructure.encodeStringElement(descriptor2, 6, value.channel)
        beginStructure.encodeStringElement(descriptor2, 7, value.placement)
        beginStructure.encodeStringElement(descriptor2, 8, value.qdpi)
        beginStructure.encodeStringElement(descriptor2, 9, value.bsdk)
        beginStructure.encodeStringElement(descriptor2, 10, value.bdpi)
        beginStructure.encodeStringElement(descriptor2, 11, value.bfill)
        beginStructure.encodeStringElement(descriptor2, 12, value.qmxd)
        beginStructure.encodeStringElement(descriptor2, 13, value.bmxd)
        beginStructure.encodeStringElement(descriptor2, 14, value.qmnd)
        beginStructure.encodeStringElement(descriptor2, 15, value.qht)
        beginStructure.encodeStringElement(descriptor2, 16, value.bht)
        beginStructure.encodeStringElement(descriptor2, 17, value.btype)
        beginStructure.encodeStringElement(descriptor2, 18, value.countdown)
        beginStructure.encodeStringElement(descriptor2, 19, value.maxRequest)
        // Closing the structure completes the encoded object after all twenty elements have been
        // written.
        beginStructure.endStructure(descriptor2)
    }

    /**
     * Reports no type-parameter serializers, so CoreI2 is handled as one fixed type.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> {
        return emptyArray()
    }
}
