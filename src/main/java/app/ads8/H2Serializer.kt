/*
 * Serializes CacheSettings, mapping name, priority and retries to the optional elements "a", "b"
 * and "c". serialize always writes all three. deserialize fills each absent element from a
 * default-constructed CacheSettings, tracked by a bit mask. Unlike the helper-based serializers,
 * it opens and closes the structure with explicit beginStructure and endStructure calls. Both
 * endStructure calls must stay paired with their beginStructure calls for the encoder or decoder
 * to finish the object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import tech.jalvalor.core_sdk.core.CacheSettings

@OptIn(InternalSerializationApi::class)
object H2Serializer : GeneratedSerializer<CacheSettings> {

    /**
     * Writes all three elements every time, in index order, and then closes the structure.
     */
    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: CacheSettings) {
        val serialDesc = this.descriptor
        val compositeOutput = encoder.beginStructure(serialDesc)
        
        compositeOutput.encodeStringElement(serialDesc, 0, value.name)
        
        compositeOutput.encodeIntElement(serialDesc, 1, value.priority)
        
        compositeOutput.encodeIntElement(serialDesc, 2, value.retries)
        
        compositeOutput.endStructure(serialDesc)
    }

    override fun childSerializers(): Array<KSerializer<*>> {
        return arrayOf(
            String.serializer(),
            Int.serializer(),
            Int.serializer()
        )
    }

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): CacheSettings {
        val serialDesc = this.descriptor
        val compositeInput = decoder.beginStructure(serialDesc)
        
        var index: Int
        // Bit 0x1, 0x2 or 0x4 marks elements 0, 1 or 2 as read. Input with only "c" gives 0x4, so
        // name and priority come from defaults and retries from the input.
        var seenMask = 0
        var fieldA: String? = null
        var fieldB = 0
        var fieldC = 0

        var isActive = true
        while (isActive) {
            index = compositeInput.decodeElementIndex(serialDesc)
            when (index) {
                -1 -> isActive = false
                0 -> {
                    fieldA = compositeInput.decodeStringElement(serialDesc, 0)
                    seenMask = seenMask or 0x1
                }
                1 -> {
                    fieldB = compositeInput.decodeIntElement(serialDesc, 1)
                    seenMask = seenMask or 0x2
                }
                2 -> {
                    fieldC = compositeInput.decodeIntElement(serialDesc, 2)
                    seenMask = seenMask or 0x4
                }
                else -> throw UnknownFieldException(index)
            }
        }
        
        // Closes the structure only after the loop has consumed every element, before the result
        // is built.
        compositeInput.endStructure(serialDesc)
        return CacheSettings().let { defaults ->
        CacheSettings(
            if (seenMask and 1 != 0) fieldA as String else defaults.name,
            if (seenMask and 2 != 0) fieldB as Int else defaults.priority,
            if (seenMask and 4 != 0) fieldC as Int else defaults.retries
        )
        }
    }

    /**
     * All three elements are optional (true), which is what allows the default fallback in
     * deserialize.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.h2", H2Serializer, 3).apply {
        addElement("a", true)
        addElement("b", true)
        addElement("c", true)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
    
}
