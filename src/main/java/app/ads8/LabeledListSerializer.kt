/*
 * A kotlinx.serialization serializer for ContentBundle: three strings and a list of ItemMetrics,
 * all four required. deserialize reads the elements in whatever order the decoder yields and
 * records each in a bit mask. It throws a missing-field exception unless all four were seen, and
 * only then builds the object. serialize writes first, second, third and items in index order. In
 * both directions the list serializer is index 3 of ContentBundle's own generated child
 * serializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.ItemMetrics

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.ContentBundle

object LabeledListSerializer : GeneratedSerializer<ContentBundle> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i5", this, 4).apply {
            // Passing false marks the element required; together the four bits make up the value
            // 15 that is checked after decoding.
            addElement("a", false)
            addElement("b", false)
            addElement("c", false)
            addElement("d", false)
        }

    /**
     * Three strings, then the list serializer from (ContentBundle.serializer() as GeneratedSerializer<*>).childSerializers()[3], the same
     * entry deserialize uses.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), String.serializer(), (ContentBundle.serializer() as GeneratedSerializer<*>).childSerializers()[3])

    override fun deserialize(decoder: Decoder): ContentBundle {
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        // Taken from ContentBundle.serializer(), so decoding uses the same list serializer that
        // childSerializers reports.
        val serializers = (ContentBundle.serializer() as GeneratedSerializer<*>).childSerializers()
        // Presence bits of the decoded elements, checked before construction for required ones
        var seenMask = 0
        var element0: String? = null
        var element1: String? = null
        var element2: String? = null
        var element3: List<*>? = null
        var reading = true
        while (reading) {
            val index = compositeDecoder.decodeElementIndex(serialDescriptor)
            when (index) {
                -1 -> reading = false
                0 -> {
                    element0 = compositeDecoder.decodeStringElement(serialDescriptor, 0)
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
                    // The current list goes in as previousValue, null the first time, so a format
                    // that merges repeated elements can extend it.
                    element3 = compositeDecoder.decodeSerializableElement(serialDescriptor, 3, serializers[3], element3) as List<*>?
                    seenMask = seenMask or 8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // All four bits must be set. A bundle missing c decodes to seenMask 11, and 15 and 11 is
        // 11, so throwMissingFieldException reports c; with all four present, 15 and 15 equals 15
        // and construction goes ahead.
        if (15 != (15 and seenMask)) throwMissingFieldException(seenMask, 15, serialDescriptor)
        // These casts rely on the mask check above, which ensures that none of the locals is still
        // null.
        return ContentBundle(
            element0 as String,
            element1 as String,
            element2 as String,
            element3 as List<ItemMetrics>
        )
    }

    /**
     * ContentBundle is not generic, so there are no type-argument serializers.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: ContentBundle) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeStringElement(descriptor, 0, value.first)
        compositeEncoder.encodeStringElement(descriptor, 1, value.second)
        compositeEncoder.encodeStringElement(descriptor, 2, value.third)
        // The untyped child serializer is cast to the list type so that it can accept value.items.
        compositeEncoder.encodeSerializableElement(descriptor, 3, childSerializers()[3] as KSerializer<List<ItemMetrics>>, value.items)
        compositeEncoder.endStructure(descriptor)
    }
}
