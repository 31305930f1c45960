/*
 * Converts InterstitialImpression values to and from any kotlinx.serialization format as a flat
 * structure of eight required elements: three strings, one double and four ints. The descriptor
 * fixes each element's name and index. childSerializers supplies the matching serializer for each
 * index, and deserialize and serialize both read and write by those same indices. Changing an
 * element therefore means updating the descriptor, the array, both methods and the 0xff mask
 * together. The file-level suppressions and the opt-in let the code reach library declarations
 * that are otherwise hidden or marked internal.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
package app.stubs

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
import tech.jalvalor.cracklertbsdk.renmevel.data.impressions.InterstitialImpression

@OptIn(InternalSerializationApi::class)
public object InterstitialImpressionSerializer: GeneratedSerializer<InterstitialImpression> {
    /**
     * The element count of 8 must equal the number of addElement calls, and the order of those
     * calls defines the indices 0..7. Passing false marks every element as required.
     */
    public override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.renmevel.data.impressions.InterstitialImpression", this, 8).apply{
        addElement("id", false)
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
     * Entry i must describe descriptor element i: index 2 is the double bidfloor, and indices 4
     * through 7 are the ints.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer,
        StringSerializer,
        DoubleSerializer,
        StringSerializer,
        IntSerializer,
        IntSerializer,
        IntSerializer,
        IntSerializer
    )
    public override fun deserialize(decoder: Decoder): InterstitialImpression {
        val descriptor: SerialDescriptor = descriptor
        val composite: CompositeDecoder = decoder.beginStructure(descriptor)
        // Each decoded element i sets bit i, so a complete object yields 0xff across the eight
        // bits.
        var seen0 = 0
        var input0: String? = null
        var input1: String? = null
        // The zero defaults are placeholders only; they are never returned unless the matching bit
        // shows that a real value replaced them.
        var input2: Double = 0.0
        var input3: String? = null
        var input4: Int = 0
        var input5: Int = 0
        var input6: Int = 0
        var input7: Int = 0
        var endOfStream0 = false
        while (!endOfStream0)
        {
            // The loop reads indices in whatever order the format supplies them until -1 arrives.
            // An index above 7 throws UnknownFieldException, and a repeated index simply replaces
            // the earlier value.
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
                    input1 = composite.decodeStringElement(descriptor, 1)
                    seen0 = seen0 or 0x2
                }
                2 -> {
                    input2 = composite.decodeDoubleElement(descriptor, 2)
                    seen0 = seen0 or 0x4
                }
                3 -> {
                    input3 = composite.decodeStringElement(descriptor, 3)
                    seen0 = seen0 or 0x8
                }
                4 -> {
                    input4 = composite.decodeIntElement(descriptor, 4)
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
                else ->
                    throw UnknownFieldException(index)
            }
        }
        // The object is fully read and closed before the required-field check, so a missing
        // element is reported only after the whole structure has been consumed.
        composite.endStructure(descriptor)
        // every element is required
        if ((seen0 and 0xff) != 0xff) throwMissingFieldException(seen0, 0xff, descriptor)
        // The !! assertions here are backed by the mask check: reaching this line means bits 0, 1
        // and 3 were set and their strings assigned. For example, input without bidfloor gives
        // seen0 = 0xfb, which fails the comparison with 0xff and throws first.
        return InterstitialImpression(input0!!, input1!!, input2, input3!!, input4, input5, input6, input7)
    }
    public override fun serialize(encoder: Encoder, value: InterstitialImpression) {
        val descriptor: SerialDescriptor = descriptor
        // All eight elements are written in index order with no skipping of defaults, so zeros and
        // empty strings still appear in the output.
        val composite: CompositeEncoder = encoder.beginStructure(descriptor)
        val impression: InterstitialImpression = value
        val self: InterstitialImpression = impression
        composite.encodeStringElement(descriptor, 0, self.id)
        composite.encodeStringElement(descriptor, 1, self.tagid)
        composite.encodeDoubleElement(descriptor, 2, self.bidfloor)
        composite.encodeStringElement(descriptor, 3, self.bidfloorcur)
        composite.encodeIntElement(descriptor, 4, self.clickbrowser)
        composite.encodeIntElement(descriptor, 5, self.secure)
        composite.encodeIntElement(descriptor, 6, self.ssai)
        composite.encodeIntElement(descriptor, 7, self.exp)
        // Closing the structure lets the format finish the object opened by beginStructure.
        composite.endStructure(descriptor)
    }
}
