/*
 * A kotlinx.serialization serializer for ItemBatch: a Long, a list of ItemDetails and another
 * Long, each optional. deserialize reads the elements in any order and records each in a bit mask.
 * It then builds a default ItemBatch() and takes from it every field whose element was absent.
 * serialize always writes all three fields in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.ItemDetails

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.ItemBatch

object SequenceSerializer : GeneratedSerializer<ItemBatch> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h3", this, 3).apply {
            // Passing true marks the element optional, so input may omit any of the three without
            // an error.
            addElement("a", true)
            addElement("b", true)
            addElement("c", true)
        }

    /**
     * The list serializer for b comes from (ItemBatch.serializer() as GeneratedSerializer<*>).childSerializers(), the same entry deserialize
     * uses.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer(), (ItemBatch.serializer() as GeneratedSerializer<*>).childSerializers()[1], Long.serializer())

    override fun deserialize(decoder: Decoder): ItemBatch {
        val serialDescriptor = descriptor
        val compositeDecoder = decoder.beginStructure(serialDescriptor)
        val serializers = (ItemBatch.serializer() as GeneratedSerializer<*>).childSerializers()
        // Presence bits of the decoded elements
        var seenMask = 0
        var element0 = 0L
        var element1: List<*>? = null
        var element2 = 0L
        var reading = true
        while (reading) {
            val index = compositeDecoder.decodeElementIndex(serialDescriptor)
            when (index) {
                -1 -> reading = false
                0 -> {
                    element0 = compositeDecoder.decodeLongElement(serialDescriptor, 0)
                    seenMask = seenMask or 1
                }
                1 -> {
                    // The current list goes in as previousValue, null the first time, so a merging
                    // format can extend it; the cast is needed because the serializer array is
                    // untyped.
                    element1 = compositeDecoder.decodeSerializableElement(serialDescriptor, 1, serializers[1], element1) as List<*>?
                    seenMask = seenMask or 2
                }
                2 -> {
                    element2 = compositeDecoder.decodeLongElement(serialDescriptor, 2)
                    seenMask = seenMask or 4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        compositeDecoder.endStructure(serialDescriptor)
        // A default ItemBatch() is built on every call, even when all three elements arrived, and
        // its fields fill any gaps. For example, input with only b gives seenMask 2, so timestamp
        // and updatedAt come from the default while items comes from the input.
        return ItemBatch().let { defaults ->
        ItemBatch(
            if (seenMask and 1 != 0) element0 as Long else defaults.timestamp,
            if (seenMask and 2 != 0) element1 as List<ItemDetails> else defaults.items,
            if (seenMask and 4 != 0) element2 as Long else defaults.updatedAt
        )
        }
    }

    /**
     * ItemBatch has no type parameters, so the array is empty.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()

    override fun serialize(encoder: Encoder, value: ItemBatch) {
        val compositeEncoder = encoder.beginStructure(descriptor)
        compositeEncoder.encodeLongElement(descriptor, 0, value.timestamp)
        // This uses the list serializer from childSerializers, the same entry deserialize takes
        // from ItemBatch's own generated serializer.
        compositeEncoder.encodeSerializableElement(descriptor, 1, childSerializers()[1] as KSerializer<List<ItemDetails>>, value.items)
        compositeEncoder.encodeLongElement(descriptor, 2, value.updatedAt)
        compositeEncoder.endStructure(descriptor)
    }
}
