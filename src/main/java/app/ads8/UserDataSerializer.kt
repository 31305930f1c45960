/*
 * Reads and writes UserData as two optional elements, a Long at index 0 and a list at index 1,
 * under a fixed serial name. deserialize marks each element it meets in a bit mask. After
 * endStructure it builds a default UserData whose a and b fill in whatever the mask shows was
 * missing. serialize always writes both elements, so the output never depends on which ones the
 * input held.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import tech.jalvalor.core_sdk.core.UserAdUnitData

import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.EventGroup
import tech.jalvalor.core_sdk.core.UserData

internal object UserDataSerializer : GeneratedSerializer<UserData> {
    override val descriptor: PluginGeneratedSerialDescriptor
    init {
        descriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.UserData", this, 2)
        descriptor.addElement("a", true)
        descriptor.addElement("b", true)
    }

    /**
     * Index 0 uses the library's Long serializer. Index 1 is taken from UserData.serializer(), so
     * the list element uses the same serializer as that registered one.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Long.serializer(), (UserData.serializer() as GeneratedSerializer<*>).childSerializers()[1])

    override fun deserialize(decoder: Decoder): UserData {
        var resource_index: Int
        val localDesc = descriptor
        val binput: CompositeDecoder = decoder.beginStructure(localDesc)
        var flag: Boolean = true
        var generatedIndex: Int = 0
        var local0: Long = 0L
        var local1: List<EventGroup>? = null
        while (flag) {
            resource_index = binput.decodeElementIndex(localDesc)
            // A result of -1 ends the loop. Bit 1 marks "a" and bit 2 marks "b", and any other
            // index throws.
            when (resource_index) {
                -1 -> flag = false
                0 -> {
                    local0 = binput.decodeLongElement(localDesc, 0)
                    generatedIndex = generatedIndex or 0x00000001
                }
                1 -> {
                    local1 = binput.decodeNullableSerializableElement(localDesc, 1, (UserData.serializer() as GeneratedSerializer<*>).childSerializers()[1], local1) as List<EventGroup>?
                    generatedIndex = generatedIndex or 0x00000002
                }
                else -> throw UnknownFieldException(resource_index)
            }
        }
        binput.endStructure(localDesc)
        // For input {"a":5} the mask is 1, so a is 5 and b comes from a default UserData built
        // just for this lookup.
        return UserData().let { defaults ->
        UserData(
            if (generatedIndex and 1 != 0) local0 as Long else defaults.a,
            if (generatedIndex and 2 != 0) local1 as MutableList<UserAdUnitData> else defaults.b
        )
        }
    }

    override fun serialize(encoder: Encoder, value: UserData) {
        val localDesc = descriptor
        var localOutput = encoder.beginStructure(localDesc)
        // The Long is written with the primitive element encoder and the list through the borrowed
        // serializer, in index order.
        localOutput.encodeLongElement(localDesc, 0, value.a)
        localOutput.encodeSerializableElement(localDesc, 1, childSerializers()[1] as KSerializer<MutableList<UserAdUnitData>>, value.b)
        localOutput.endStructure(localDesc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
