/*
 * Converts InHouseAdResponse to and from any kotlinx.serialization format as a structure of
 * thirteen required string elements named by single letters. The descriptor fixes each element's
 * index, childSerializers gives one String serializer per index, serialize writes the properties
 * in index order, and deserialize accepts elements in any order the decoder reports, recording
 * each in a bit mask before building the object. Elements are matched only by index, so any
 * reordering must be made in the descriptor, both element sequences and the constructor call
 * together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST", "EXPOSED_PROPERTY_TYPE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package app.ads8

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException
import tech.jalvalor.core_sdk.core.InHouseAdResponse

/**
 * Hand-written serializer for InHouseAdResponse. All 13 elements are required strings, and their indices
 * must stay aligned across the descriptor, childSerializers, deserialize and write$Self.
 */
@OptIn(InternalSerializationApi::class)
object AdConfigSerializer : GeneratedSerializer<InHouseAdResponse> {
    /**
     * Elements are registered in order, so "a" gets index 0 and "m" gets index 12; the count
     * passed to the descriptor must equal the number of addElement calls.
     */
    override val descriptor: PluginGeneratedSerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.core_sdk.core.o5", this, 13).apply {
            addElement("a", isOptional = false)
            addElement("b", isOptional = false)
            addElement("c", isOptional = false)
            addElement("d", isOptional = false)
            addElement("e", isOptional = false)
            addElement("f", isOptional = false)
            addElement("g", isOptional = false)
            addElement("h", isOptional = false)
            addElement("i", isOptional = false)
            addElement("j", isOptional = false)
            addElement("k", isOptional = false)
            addElement("l", isOptional = false)
            addElement("m", isOptional = false)
        }

    override fun childSerializers(): Array<KSerializer<*>> {
        // One String serializer instance fills all thirteen slots; the array length must equal the
        // descriptor's element count, because position n describes element n.
        val string = String.serializer()
        return arrayOf(
            string, string, string, string, string,
            string, string, string, string, string,
            string, string, string
        )
    }

    override fun deserialize(decoder: Decoder): InHouseAdResponse {
        val local = decoder.beginStructure(descriptor)
        // Bit mask of the elements that were read
        var seen = 0
        // Each slot stays null until its element is decoded; the mask, not a null check, decides
        // whether a value arrived.
        var vA: String? = null; var vB: String? = null; var vC: String? = null
        var vD: String? = null; var vE: String? = null; var vF: String? = null
        var vG: String? = null; var vH: String? = null; var vI: String? = null
        var vJ: String? = null; var vK: String? = null; var vL: String? = null
        var vM: String? = null
        var go = true
        while (go) {
            // An index outside 0 to 12 raises UnknownFieldException. A repeated element overwrites
            // the earlier value and leaves its bit unchanged.
            when (val i = local.decodeElementIndex(descriptor)) {
                -1 -> go = false
                // Element n sets bit n, so element 0 sets 0x1 and element 12 sets 0x1000.
                0 -> { vA = local.decodeStringElement(descriptor, 0); seen = seen or 0x1 }
                1 -> { vB = local.decodeStringElement(descriptor, 1); seen = seen or 0x2 }
                2 -> { vC = local.decodeStringElement(descriptor, 2); seen = seen or 0x4 }
                3 -> { vD = local.decodeStringElement(descriptor, 3); seen = seen or 0x8 }
                4 -> { vE = local.decodeStringElement(descriptor, 4); seen = seen or 0x10 }
                5 -> { vF = local.decodeStringElement(descriptor, 5); seen = seen or 0x20 }
                6 -> { vG = local.decodeStringElement(descriptor, 6); seen = seen or 0x40 }
                7 -> { vH = local.decodeStringElement(descriptor, 7); seen = seen or 0x80 }
                8 -> { vI = local.decodeStringElement(descriptor, 8); seen = seen or 0x100 }
                9 -> { vJ = local.decodeStringElement(descriptor, 9); seen = seen or 0x200 }
                10 -> { vK = local.decodeStringElement(descriptor, 10); seen = seen or 0x400 }
                11 -> { vL = local.decodeStringElement(descriptor, 11); seen = seen or 0x800 }
                12 -> { vM = local.decodeStringElement(descriptor, 12); seen = seen or 0x1000 }
                else -> throw UnknownFieldException(i)
            }
        }
        local.endStructure(descriptor)
        // 0x1FFF has the low thirteen bits set, so it matches only when every element was read;
        // input holding only elements 0 and 2 leaves the mask at 0x5 and throws. Past this check
        // every vA to vM is assigned, so each cast to String succeeds.
        if (seen != 0x1FFF) throwMissingFieldException(seen, 0x1FFF, descriptor)
        // The mask comes first and the trailing null fills the final parameter, matching the
        // plugin-generated constructor shape. Missing fields have already been rejected above.
        return InHouseAdResponse(
            vA as String,
            vB as String,
            vC as String,
            vD as String,
            vE as String,
            vF as String,
            vG as String,
            vH as String,
            vI as String,
            vJ as String,
            vK as String,
            vL as String,
            vM as String
        )
    }

    /**
     * Every property is written in index order 0 to 12, and a round trip returns the same values
     * only if the constructor arguments in deserialize follow this index order.
     */
    override fun serialize(encoder: Encoder, value: InHouseAdResponse) {
        val local = encoder.beginStructure(descriptor)
        // The serialized key comes from the descriptor index, not the property name, so host is
        // written as "a" and secret as "m".
        local.encodeStringElement(descriptor, 0, value.host)
        local.encodeStringElement(descriptor, 1, value.path)
        local.encodeStringElement(descriptor, 2, value.apiKey)
        local.encodeStringElement(descriptor, 3, value.region)
        local.encodeStringElement(descriptor, 4, value.locale)
        local.encodeStringElement(descriptor, 5, value.appName)
        local.encodeStringElement(descriptor, 6, value.bundleId)
        local.encodeStringElement(descriptor, 7, value.version)
        local.encodeStringElement(descriptor, 8, value.sdkId)
        local.encodeStringElement(descriptor, 9, value.userAgent)
        local.encodeStringElement(descriptor, 10, value.token)
        local.encodeStringElement(descriptor, 11, value.endpoint)
        local.encodeStringElement(descriptor, 12, value.secret)
        local.endStructure(descriptor)
    }

    /**
     * InHouseAdResponse has no type parameters.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
