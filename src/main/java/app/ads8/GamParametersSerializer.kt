/*
 * Maps GamParameters to and from a structure with four optional, nullable keys "a" to "d", in the
 * order childDirected, maxAdContentRating, contentUrl, testMode. deserialize records each key it
 * sees in a bitmask. Any key missing from the input falls back to the data class default (false or
 * an empty string), while a key present with null keeps null. serialize mirrors this: a property
 * equal to its default is left out unless the encoder asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object GamParametersSerializer : GeneratedSerializer<GamParameters> {
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.GamParameters", this, 4).apply {
            addElement("a", true)
            addElement("b", true)
            addElement("c", true)
            addElement("d", true)
        }

    /**
     * Every element is nullable, matching the Boolean? and String? properties, and the order must
     * match the indices 0 to 3 used in deserialize and serialize.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        Boolean.serializer().nullable,
        String.serializer().nullable,
        String.serializer().nullable,
        Boolean.serializer().nullable
    )

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): GamParameters {
        val desc = descriptor
        val input = decoder.beginStructure(desc)
        var reading = true
        // Bits 0x1, 0x2, 0x4 and 0x8 mark keys "a" to "d" as read, because the null starting
        // values below can't tell an absent key from an explicit null.
        var mask = 0
        var childDirected: Boolean? = null
        var maxAdContentRating: String? = null
        var contentUrl: String? = null
        var testMode: Boolean? = null
        while (reading) {
            val index = input.decodeElementIndex(desc)
            when (index) {
                -1 -> reading = false
                0 -> {
                    childDirected = input.decodeNullableSerializableElement(desc, 0, Boolean.serializer(), childDirected)
                    mask = mask or 0x1
                }
                1 -> {
                    maxAdContentRating = input.decodeNullableSerializableElement(desc, 1, String.serializer(), maxAdContentRating)
                    mask = mask or 0x2
                }
                2 -> {
                    contentUrl = input.decodeNullableSerializableElement(desc, 2, String.serializer(), contentUrl)
                    mask = mask or 0x4
                }
                3 -> {
                    testMode = input.decodeNullableSerializableElement(desc, 3, Boolean.serializer(), testMode)
                    mask = mask or 0x8
                }
                else -> throw UnknownFieldException(index)
            }
        }
        input.endStructure(desc)
        // Example: input {"a":null,"d":true} sets mask 0x9, giving childDirected null,
        // maxAdContentRating "", contentUrl "" and testMode true.
        val resolvedChildDirected = if ((mask and 1) == 0) false else childDirected
        val resolvedMaxAdContentRating = if ((mask and 2) == 0) "" else maxAdContentRating
        val resolvedContentUrl = if ((mask and 4) == 0) "" else contentUrl
        val resolvedTestMode = if ((mask and 8) == 0) false else testMode
        return GamParameters(resolvedChildDirected, resolvedMaxAdContentRating, resolvedContentUrl, resolvedTestMode)
    }

    override fun serialize(encoder: Encoder, value: GamParameters) {
        val desc = descriptor
        val output = encoder.beginStructure(desc)
        // The inequality test also holds for null, so a null property is always written; a
        // GamParameters() with all default values encodes to an empty structure when defaults are
        // not requested.
        if (output.shouldEncodeElementDefault(desc, 0) || value.childDirected != false) {
            output.encodeNullableSerializableElement(desc, 0, Boolean.serializer(), value.childDirected)
        }
        if (output.shouldEncodeElementDefault(desc, 1) || value.maxAdContentRating != "") {
            output.encodeNullableSerializableElement(desc, 1, String.serializer(), value.maxAdContentRating)
        }
        if (output.shouldEncodeElementDefault(desc, 2) || value.contentUrl != "") {
            output.encodeNullableSerializableElement(desc, 2, String.serializer(), value.contentUrl)
        }
        if (output.shouldEncodeElementDefault(desc, 3) || value.testMode != false) {
            output.encodeNullableSerializableElement(desc, 3, Boolean.serializer(), value.testMode)
        }
        output.endStructure(desc)
    }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
