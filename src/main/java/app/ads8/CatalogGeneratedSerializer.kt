/*
 * Converts Catalog to and from a two-element structure through kotlinx.serialization's
 * GeneratedSerializer contract. The descriptor, built once in init, fixes the element names and
 * their indices. childSerializers borrows the element serializers from Catalog.serializer(), and
 * deserialize and serialize both address elements by those same indices. Decoding records which
 * elements arrived in a bit mask and builds a Catalog only if both did; encoding always writes
 * both, in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.Catalog
import tech.jalvalor.core_sdk.core.CatalogItem
import tech.jalvalor.core_sdk.core.CatalogTag
import tech.jalvalor.core_sdk.core.ItemList

internal object CatalogGeneratedSerializer : GeneratedSerializer<Catalog> {
    override val descriptor: PluginGeneratedSerialDescriptor

    init {
        // The count of 2 must equal the number of addElement calls below. The order of those calls
        // assigns the indices 0 and 1 that every decode and encode branch relies on.
        descriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.i1", this, 2)
        // Passing false marks the element as required, and the missing-field check in deserialize
        // enforces that for both elements.
        descriptor.addElement("a", false)
        descriptor.addElement("b", false)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf((Catalog.serializer() as GeneratedSerializer<*>).childSerializers()[0],
            (Catalog.serializer() as GeneratedSerializer<*>).childSerializers()[1])

    override fun deserialize(decoder: Decoder): Catalog {
        var resource_index: Int
        val localDesc = descriptor
        var binput = decoder.beginStructure(localDesc)
        var flag = true
        var generatedIndex = 0
        var local0: List<ItemList>? = null
        var local1: List<String>? = null
        while (flag) {
            resource_index = binput.decodeElementIndex(localDesc)
            // decodeElementIndex returns -1 once the structure is exhausted, which ends the loop.
            // Any index beyond 1 is rejected as an unknown field.
            when(resource_index) {
                -1 -> flag = false
                0 -> {
                    generatedIndex = generatedIndex or 0x00000001
                    local0 = binput.decodeNullableSerializableElement(localDesc, 0, (Catalog.serializer() as GeneratedSerializer<*>).childSerializers()[0], local0) as
                            List<ItemList>?
                }
                1 -> {
                    generatedIndex = generatedIndex or 0x00000002
                    local1 = binput.decodeNullableSerializableElement(localDesc, 1, (Catalog.serializer() as GeneratedSerializer<*>).childSerializers()[1], local1) as
                            List<String>?
                }
                else -> throw UnknownFieldException(resource_index)
            }
        }
        binput.endStructure(localDesc)
        // Both bits must be set. Input carrying only "a" leaves the mask at 1, and 1 and 3 is 1,
        // not 3, so this throws and names the missing element.
        if ((generatedIndex and 0x00000003) != 0x00000003) throwMissingFieldException(generatedIndex, 0x00000003, localDesc)
        return Catalog(
            local0 as List<CatalogItem>,
            local1 as List<CatalogTag>
        )
    }

    override fun serialize(encoder: Encoder, value: Catalog) {
        val localDesc = descriptor
        var localOutput = encoder.beginStructure(localDesc)
        localOutput.encodeSerializableElement(localDesc, 0, childSerializers()[0] as KSerializer<List<CatalogItem>>, value.items)
        localOutput.encodeSerializableElement(localDesc, 1, childSerializers()[1] as KSerializer<List<CatalogTag>>, value.tags)
        localOutput.endStructure(localDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
}
