/*
 * Encodes ItemList as a single optional list element "a" and decodes it back. When the element is
 * absent or explicitly null, the list from a default ItemList is used instead. The element
 * serializer comes from ItemList.serializer()'s own childSerializers, which keeps both directions
 * in step with that serializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.CacheSettings

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.ItemList
import tech.jalvalor.core_sdk.core.ItemMetrics

internal object ItemListSerializer : GeneratedSerializer<ItemList> {
    override val descriptor: PluginGeneratedSerialDescriptor

    init {
        // There is one element, at index 0. Passing true to addElement marks it optional, so input
        // without it decodes without error.
        descriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h1", this, 1)
        descriptor.addElement("a", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf((ItemList.serializer() as GeneratedSerializer<*>).childSerializers()[0])

    override fun deserialize(decoder: Decoder): ItemList {
        var resource_index: Int
        val localDesc = descriptor
        var binput = decoder.beginStructure(localDesc)
        var flag = true
        var generatedIndex = 0
        var local0: List<ItemMetrics>? = null
        while (flag) {
            resource_index = binput.decodeElementIndex(localDesc)
            // A result of -1 ends the loop. Any index other than 0 throws UnknownFieldException,
            // since only one element is declared.
            when(resource_index) {
                -1 -> flag = false
                0 -> {
                    generatedIndex = generatedIndex or 0x00000001
                    local0 = binput.decodeNullableSerializableElement(localDesc, 0,
                            (ItemList.serializer() as GeneratedSerializer<*>).childSerializers()[0],
                            local0) as List<ItemMetrics>?
                }
                else -> throw UnknownFieldException(resource_index)
            }
        }
        binput.endStructure(localDesc)
        // Because of the null check, both {} and {"a":null} yield defaults.items. Only a non-null
        // list replaces the default.
        return ItemList().let { defaults ->
        ItemList(
            if (generatedIndex and 1 != 0 && local0 != null) local0 as List<CacheSettings> else defaults.items
        )
        }
    }

    override fun serialize(encoder: Encoder, value: ItemList) {
        val localDesc = descriptor
        var localOutput = encoder.beginStructure(localDesc)
        // The code always writes "a", even when items equals the default, so encoded output never
        // omits the element.
        localOutput.encodeSerializableElement(localDesc, 0, childSerializers()[0] as KSerializer<List<CacheSettings>>, value.items)
        localOutput.endStructure(localDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
}
