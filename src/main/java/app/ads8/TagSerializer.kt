/*
 * Serializes CatalogTag, imported here as TagRecord, as 25 required string elements keyed a to y
 * in a fixed order. serialize writes the record's properties in that order. deserialize reads
 * whichever keys arrive in any order, sets one bit per index, and fails through
 * throwMissingFieldException unless all 25 bits are set. Only then are the values passed
 * positionally to the TagRecord constructor. The descriptor, the property order in serialize, the
 * constructor order and childSerializers must all stay in step.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.CatalogTag as TagRecord

@OptIn(InternalSerializationApi::class)
object TagSerializer : GeneratedSerializer<TagRecord> {
    /**
     * Every element is marked non-optional, so encoded data must carry all 25 keys a to y. Element
     * index i is the bit position used in the mask and the constructor argument position used in
     * deserialize.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor(
            "tech.jalvalor.core_sdk.core.i3",
            TagSerializer,
            25
        ).apply {
            addElement("a", isOptional = false)
            addElement("b", isOptional = false)
            addElement("c", isOptional = false)
            addElement("d", isOptional = false)
            addElement("e", isOptional = false)
            addElement("f", isOptional = false)
            addElement("g", isOptional = false)
            addElement("h", isOptional = false)
            addElement("i", isOptional = false)
            addElement("j", isOptional = false)
            addElement("k", isOptional = false)
            addElement("l", isOptional = false)
            addElement("m", isOptional = false)
            addElement("n", isOptional = false)
            addElement("o", isOptional = false)
            addElement("p", isOptional = false)
            addElement("q", isOptional = false)
            addElement("r", isOptional = false)
            addElement("s", isOptional = false)
            addElement("t", isOptional = false)
            addElement("u", isOptional = false)
            addElement("v", isOptional = false)
            addElement("w", isOptional = false)
            addElement("x", isOptional = false)
            addElement("y", isOptional = false)
        }

    /**
     * Each field is written as a string element, in descriptor order, between beginStructure and
     * endStructure.
     */
    override fun serialize(encoder: Encoder, value: TagRecord) {
        val serialEncoder = encoder.beginStructure(descriptor)
        // Index 0 holds urlPackage, so on decode the value under key "a" becomes the constructor's
        // first argument.
        serialEncoder.encodeStringElement(descriptor, 0, value.urlPackage)
        serialEncoder.encodeStringElement(descriptor, 1, value.appVersion)
        serialEncoder.encodeStringElement(descriptor, 2, value.sdkId)
        serialEncoder.encodeStringElement(descriptor, 3, value.maxAppVersion)
        serialEncoder.encodeStringElement(descriptor, 4, value.sspId)
        serialEncoder.encodeStringElement(descriptor, 5, value.geo)
        serialEncoder.encodeStringElement(descriptor, 6, value.channel)
        serialEncoder.encodeStringElement(descriptor, 7, value.placement)
        serialEncoder.encodeStringElement(descriptor, 8, value.tag)
        serialEncoder.encodeStringElement(descriptor, 9, value.qdpi)
        serialEncoder.encodeStringElement(descriptor, 10, value.bsdk)
        serialEncoder.encodeStringElement(descriptor, 11, value.bdpi)
        serialEncoder.encodeStringElement(descriptor, 12, value.bfill)
        serialEncoder.encodeStringElement(descriptor, 13, value.qmxd)
        serialEncoder.encodeStringElement(descriptor, 14, value.bmxd)
        serialEncoder.encodeStringElement(descriptor, 15, value.qmnd)
        serialEncoder.encodeStringElement(descriptor, 16, value.qmnb)
        serialEncoder.encodeStringElement(descriptor, 17, value.qht)
        serialEncoder.encodeStringElement(descriptor, 18, value.bht)
        serialEncoder.encodeStringElement(descriptor, 19, value.btype)
        serialEncoder.encodeStringElement(descriptor, 20, value.timeOut)
        serialEncoder.encodeStringElement(descriptor, 21, value.rTime)
        serialEncoder.encodeStringElement(descriptor, 22, value.fTime)
        serialEncoder.encodeStringElement(descriptor, 23, value.maxRequest)
        // advertising is index 24, the last element. Adding a field means extending the
        // descriptor, this list, deserialize's locals and mask, and childSerializers together.
        serialEncoder.encodeStringElement(descriptor, 24, value.advertising)
        serialEncoder.endStructure(descriptor)
    }

    /**
     * Starts every field as null and fills each one from whichever key arrives. Decoding fails
     * unless all 25 keys were seen.
     */
    override fun deserialize(decoder: Decoder): TagRecord {
        val serialDecoder = decoder.beginStructure(descriptor)
        var a: String? = null
        var b: String? = null
        var c: String? = null
        var d: String? = null
        var e: String? = null
        var f: String? = null
        var g: String? = null
        var h: String? = null
        var i: String? = null
        var j: String? = null
        var k: String? = null
        var l: String? = null
        var m: String? = null
        var n: String? = null
        var o: String? = null
        var p: String? = null
        var q: String? = null
        var r: String? = null
        var s: String? = null
        var t: String? = null
        var u: String? = null
        var v: String? = null
        var w: String? = null
        var x: String? = null
        var y: String? = null
        // Each bit records one index that was read, so bit 3 means key "d" arrived.
        var bitMask = 0
        var loop = true

        while (loop) {
            // The format may deliver keys in any order. A repeated key overwrites the earlier
            // value and sets the same bit again, which leaves the mask unchanged.
            val index = serialDecoder.decodeElementIndex(descriptor)
            when (index) {
                -1 -> loop = false
                0 -> a = serialDecoder.decodeStringElement(descriptor, 0)
                1 -> b = serialDecoder.decodeStringElement(descriptor, 1)
                2 -> c = serialDecoder.decodeStringElement(descriptor, 2)
                3 -> d = serialDecoder.decodeStringElement(descriptor, 3)
                4 -> e = serialDecoder.decodeStringElement(descriptor, 4)
                5 -> f = serialDecoder.decodeStringElement(descriptor, 5)
                6 -> g = serialDecoder.decodeStringElement(descriptor, 6)
                7 -> h = serialDecoder.decodeStringElement(descriptor, 7)
                8 -> i = serialDecoder.decodeStringElement(descriptor, 8)
                9 -> j = serialDecoder.decodeStringElement(descriptor, 9)
                10 -> k = serialDecoder.decodeStringElement(descriptor, 10)
                11 -> l = serialDecoder.decodeStringElement(descriptor, 11)
                12 -> m = serialDecoder.decodeStringElement(descriptor, 12)
                13 -> n = serialDecoder.decodeStringElement(descriptor, 13)
                14 -> o = serialDecoder.decodeStringElement(descriptor, 14)
                15 -> p = serialDecoder.decodeStringElement(descriptor, 15)
                16 -> q = serialDecoder.decodeStringElement(descriptor, 16)
                17 -> r = serialDecoder.decodeStringElement(descriptor, 17)
                18 -> s = serialDecoder.decodeStringElement(descriptor, 18)
                19 -> t = serialDecoder.decodeStringElement(descriptor, 19)
                20 -> u = serialDecoder.decodeStringElement(descriptor, 20)
                21 -> v = serialDecoder.decodeStringElement(descriptor, 21)
                22 -> w = serialDecoder.decodeStringElement(descriptor, 22)
                23 -> x = serialDecoder.decodeStringElement(descriptor, 23)
                24 -> y = serialDecoder.decodeStringElement(descriptor, 24)
                else -> throw UnknownFieldException(index)
            }
            // Remember which fields were present
            if (index != -1) bitMask = bitMask or (1 shl index)
        }

        // endStructure runs before the completeness check, so a missing field is reported only
        // after the whole structure has been read.
        serialDecoder.endStructure(descriptor)
        // 33554431 is 2^25 - 1, the mask with bits 0 to 24 all set. For example, input without "c"
        // lacks bit 2 and leaves 33554427, and the exception names the missing element from the
        // descriptor.
        if (bitMask != 33554431) throwMissingFieldException(bitMask, 33554431, descriptor)

        // Fields are passed in index order a..y to match the descriptor; all 25 are required.
        return TagRecord(
            a!!, b!!, c!!, d!!, e!!, f!!, g!!, h!!, i!!, j!!, k!!, l!!, m!!,
            n!!, o!!, p!!, q!!, r!!, s!!, t!!, u!!, v!!, w!!, x!!, y!!
        )
    }

    /**
     * There is one String serializer per index, matching the 25 encodeStringElement calls in
     * serialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer()
    )

    /**
     * There are no type parameters, so the interface default is used.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = super.typeParametersSerializers()
}
