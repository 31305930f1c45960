/*
 * Reads and writes FrequencyCapStore as a structure with one list element at index 0. deserialize
 * decodes that list with the element serializer borrowed from FrequencyCapStore.serializer(). It
 * then constructs a default FrequencyCapStore and keeps its events unless a non-null list arrived.
 * serialize writes the events list unconditionally, so every encoded store carries "a".
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.EventItem

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.FrequencyCapStore
import tech.jalvalor.core_sdk.core.EventGroup

/**
 * FrequencyCapStore has one optional element "a", a nullable List<EventGroup>. Because EventGroup holds
 * List<FrequencyCapStore>, decoding recurses until a level omits or nulls its list.
 */
internal object ItemWrapperSerializer : GeneratedSerializer<FrequencyCapStore> {
    override val descriptor: PluginGeneratedSerialDescriptor

    init {
        // The count 1 matches the single addElement call, and index 0 is the only index that
        // decoding accepts.
        descriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.f1", this, 1)
        descriptor.addElement("a", true)
    }

    override fun childSerializers(): Array<KSerializer<*>> = arrayOf((FrequencyCapStore.serializer() as GeneratedSerializer<*>).childSerializers()[0])

    override fun deserialize(decoder: Decoder): FrequencyCapStore {
        var resource_index: Int
        val localDesc = descriptor
        var binput = decoder.beginStructure(localDesc)
        var flag = true
        var generatedIndex = 0
        var local0: List<EventGroup>? = null
        while (flag) {
            resource_index = binput.decodeElementIndex(localDesc)
            // A result of -1 ends the loop. Any index other than 0 throws, since only "a" is
            // declared.
            when(resource_index) {
                -1 -> flag = false
                0 -> {
                    // The mask is 1 when "a" was present and 0 for {}. When it is 0, FrequencyCapStore's
                    // constructor uses its own default.
                    generatedIndex = generatedIndex or 0x00000001
                    // The cast to List<EventGroup>? is unchecked. The list's real element type is
                    // whatever the borrowed serializer produced.
                    local0 = binput.decodeNullableSerializableElement(localDesc, 0,
                            (FrequencyCapStore.serializer() as GeneratedSerializer<*>).childSerializers()[0],
                            local0) as List<EventGroup>?
                }
                else -> throw UnknownFieldException(resource_index)
            }
        }
        binput.endStructure(localDesc)
        // The extra local0 != null check extends the default to an explicit null. Input {"a":null}
        // sets the mask to 1 but still yields defaults.events.
        return FrequencyCapStore().let { defaults ->
        FrequencyCapStore(
            if (generatedIndex and 1 != 0 && local0 != null) local0 as MutableList<EventItem> else defaults.events
        )
        }
    }

    override fun serialize(encoder: Encoder, value: FrequencyCapStore) {
        val localDesc = descriptor
        var localOutput = encoder.beginStructure(localDesc)
        localOutput.encodeSerializableElement(localDesc, 0, childSerializers()[0] as KSerializer<MutableList<EventItem>>, value.events)
        localOutput.endStructure(localDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
}
