/*
 * Reads and writes EventGroup as a structure under the descriptor set up in init. deserialize
 * loops over whatever elements the input supplies and records each one in a bit mask. After
 * endStructure it builds a fresh default EventGroup, and any element whose bit is unset takes the
 * default's value. serialize writes all three elements every time, so the output carries "a", "b"
 * and "c" even when some were absent from the input it was read from.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.MetricsRecord

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.FrequencyCapStore
import tech.jalvalor.core_sdk.core.EventGroup

/**
 * EventGroup has three optional elements: "a" a String, "b" a List<FrequencyCapStore>, and "c" a
 * Boolean. Its serial name is "tech.jalvalor.core_sdk.core.d2", not the class name.
 */
internal object EventGroupSerializer : GeneratedSerializer<EventGroup> {
    override val descriptor: PluginGeneratedSerialDescriptor

    init {
        descriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.d2", this, 3)
        descriptor.addElement("a", true)
        descriptor.addElement("b", true)
        descriptor.addElement("c", true)
    }

    /**
     * Index 1 comes from EventGroup.serializer() rather than a local instance, so the list element
     * is encoded and decoded with the same serializer that registered one uses for its items.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), (EventGroup.serializer() as GeneratedSerializer<*>).childSerializers()[1], Boolean.serializer())

    override fun deserialize(decoder: Decoder): EventGroup {
        var resource_index: Int
        val localDesc = descriptor
        val binput: CompositeDecoder = decoder.beginStructure(localDesc)
        var flag: Boolean = true
        var generatedIndex: Int = 0
        var local0: String? = null
        var local1: List<FrequencyCapStore>? = null
        // The initial false exists only to initialise the variable; it reaches the result only
        // when bit 4 is set.
        var local2: Boolean = false
        while (flag) {
            resource_index = binput.decodeElementIndex(localDesc)
            // Each branch sets its own bit: 1 for "a", 2 for "b" and 4 for "c". A result of -1
            // ends the loop, and any other index throws.
            when (resource_index) {
                -1 -> flag = false
                0 -> {
                    local0 = binput.decodeStringElement(localDesc, 0)
                    generatedIndex = generatedIndex or 0x00000001
                }
                1 -> {
                    // FrequencyCapStore in turn holds a List<EventGroup>, so these types nest
                    // recursively through the two serializers.
                    local1 = binput.decodeNullableSerializableElement(localDesc,
                            1,
                            (EventGroup.serializer() as GeneratedSerializer<*>).childSerializers()[1],
                            local1) as List<FrequencyCapStore>?
                    generatedIndex = generatedIndex or 0x00000002
                }
                2 -> {
                    local2 = binput.decodeBooleanElement(localDesc, 2)
                    generatedIndex = generatedIndex or 0x00000004
                }
                else -> throw UnknownFieldException(resource_index)
            }
        }
        binput.endStructure(localDesc)
        // A default EventGroup is built on every decode just so its values can be read. For input
        // {"c":true} the mask is 4, so label and items come from the default and enabled is true.
        return EventGroup().let { defaults ->
        EventGroup(
            if (generatedIndex and 1 != 0) local0 as String else defaults.label,
            if (generatedIndex and 2 != 0) local1 as List<MetricsRecord> else defaults.items,
            if (generatedIndex and 4 != 0) local2 as Boolean else defaults.enabled
        )
        }
    }

    /**
     * The code writes "a" and "c" with the primitive element encoders, because label and enabled
     * go out directly rather than through a serializer. All three are written in index order.
     */
    override fun serialize(encoder: Encoder, value: EventGroup) {
        val localDesc = descriptor
        var localOutput = encoder.beginStructure(localDesc)
        localOutput.encodeStringElement(localDesc, 0, value.label)
        localOutput.encodeSerializableElement(localDesc, 1, childSerializers()[1] as KSerializer<List<MetricsRecord>>, value.items)
        localOutput.encodeBooleanElement(localDesc, 2, value.enabled)
        localOutput.endStructure(localDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = arrayOf()
}
