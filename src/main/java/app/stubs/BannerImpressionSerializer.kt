/*
 * Converts BannerImpression values to and from any kotlinx.serialization format as a structure of
 * nine required elements, one of them a nested Banner that is handled by BannerSerializer. The
 * descriptor lists the elements in index order. childSerializers gives the serializer for each
 * index in that same order, and deserialize and serialize both address elements by those indices.
 * All four must therefore change together whenever an element is added, removed or reordered. The
 * file-level suppressions and the opt-in let the code use library declarations that would
 * otherwise be hidden or flagged as internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
package app.stubs

import renmevel.serializers.BannerSerializer
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.DoubleSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.BannerImpression
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Banner

@OptIn(InternalSerializationApi::class)
public object BannerImpressionSerializer: GeneratedSerializer<BannerImpression> {
    /**
     * The count of 9 passed to the constructor must match the number of addElement calls. The
     * position of each call is the element index used by both methods below. Passing false marks
     * each element as not optional.
     */
    public override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.renmevel.data.impressions.BannerImpression", this, 9).apply{
        addElement("id", false)
        addElement("banner", false)
        addElement("tagid", false)
        addElement("bidfloor", false)
        addElement("bidfloorcur", false)
        addElement("clickbrowser", false)
        addElement("secure", false)
        addElement("ssai", false)
        addElement("exp", false)
    }
    public override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    /**
     * Position i must hold the serializer for descriptor element i, because the descriptor derives
     * its element descriptors from this array. Index 1 is the nested BannerSerializer.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        BannerSerializer,
        StringSerializer,
        DoubleSerializer,
        StringSerializer,
        IntSerializer,
        IntSerializer,
        IntSerializer,
        IntSerializer
    )
    public override fun deserialize(decoder: Decoder): BannerImpression {
        val descriptor: SerialDescriptor = descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Decoding element i sets bit i, so all nine elements together fill the mask 0x1ff.
        var seen0 = 0
        var input0: String? = null
        var input1: Banner? = null
        var input2: String? = null
        // The primitive slots start at zero only as placeholders; the mask check below stops an
        // unread zero from ever reaching the constructor.
        var input3: Double = 0.0
        var input4: String? = null
        var input5: Int = 0
        var input6: Int = 0
        var input7: Int = 0
        var input8: Int = 0
        var endOfStream0 = false
        while (!endOfStream0)
        {
            // Elements may arrive in whatever order the format yields them. The index -1 ends the
            // loop, and any index outside 0..8 throws UnknownFieldException. A repeated index
            // overwrites the value read earlier and sets the same bit again.
            val index = composite.decodeElementIndex(descriptor)
            when (index)
            {
                -1 ->
                    endOfStream0 = true
                0 -> {
                    input0 = composite.decodeStringElement(descriptor, 0)
                    seen0 = seen0 or 0x1
                }
                1 -> {
                    // The Banner decoded so far is passed as the previous value, so when the
                    // banner key repeats, BannerSerializer receives the earlier result.
                    input1 = composite.decodeSerializableElement(descriptor, 1, BannerSerializer, input1)
                    seen0 = seen0 or 0x2
                }
                2 -> {
                    input2 = composite.decodeStringElement(descriptor, 2)
                    seen0 = seen0 or 0x4
                }
                3 -> {
                    input3 = composite.decodeDoubleElement(descriptor, 3)
                    seen0 = seen0 or 0x8
                }
                4 -> {
                    input4 = composite.decodeStringElement(descriptor, 4)
                    seen0 = seen0 or 0x10
                }
                5 -> {
                    input5 = composite.decodeIntElement(descriptor, 5)
                    seen0 = seen0 or 0x20
                }
                6 -> {
                    input6 = composite.decodeIntElement(descriptor, 6)
                    seen0 = seen0 or 0x40
                }
                7 -> {
                    input7 = composite.decodeIntElement(descriptor, 7)
                    seen0 = seen0 or 0x80
                }
                8 -> {
                    input8 = composite.decodeIntElement(descriptor, 8)
                    seen0 = seen0 or 0x100
                }
                else ->
                    throw UnknownFieldException(index)
            }
        }
        // The structure is closed before validation, so a missing-field error is raised only after
        // the decoder has consumed the whole object.
        composite.endStructure(descriptor)
        // every element is required
        if ((seen0 and 0x1ff) != 0x1ff) throwMissingFieldException(seen0, 0x1ff, descriptor)
        // The !! assertions cannot throw here, because the mask check has already confirmed that
        // every nullable slot was assigned. For example, input lacking exp leaves seen0 at 0xff;
        // since 0xff differs from 0x1ff, throwMissingFieldException fires before this line runs.
        return BannerImpression(input0!!, input1!!, input2!!, input3, input4!!, input5, input6, input7, input8)
    }
    public override fun serialize(encoder: Encoder, value: BannerImpression) {
        val descriptor: SerialDescriptor = descriptor
        // Every element is written unconditionally, in index order 0 through 8, so the output
        // always carries all nine fields, zero values included.
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        val impression: BannerImpression = value
        val self: BannerImpression = impression
        composite.encodeStringElement(descriptor, 0, self.id)
        // The banner is written through the same BannerSerializer that deserialize uses, which
        // keeps both directions in the same shape.
        composite.encodeSerializableElement(descriptor, 1, BannerSerializer, self.banner)
        composite.encodeStringElement(descriptor, 2, self.tagid)
        composite.encodeDoubleElement(descriptor, 3, self.bidfloor)
        composite.encodeStringElement(descriptor, 4, self.bidfloorcur)
        composite.encodeIntElement(descriptor, 5, self.clickbrowser)
        composite.encodeIntElement(descriptor, 6, self.secure)
        composite.encodeIntElement(descriptor, 7, self.ssai)
        composite.encodeIntElement(descriptor, 8, self.exp)
        // endStructure must follow the last element so the format can finish the object it opened
        // in beginStructure.
        composite.endStructure(descriptor)
    }
}
