/*
 * Reads and writes a PuzzleClearData as a three-element structure: the type as a String, the clear
 * time as a Long and the interstitial flag as a Boolean, all required. Decoding accepts the
 * elements in whatever order the format reports them. It records each one in its own bit of seen
 * (1, 2, 4) and builds the object only after the structure ends with all three bits set. Encoding
 * always writes the elements in index order 0, 1, 2, matching the descriptor and childSerializers.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.historical

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object PuzzleClearDataSerializer : GeneratedSerializer<PuzzleClearData> {
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("in.mellavo.admon.feature.historicalClient.PuzzleClearData", this, 3).also { desc ->
            desc.addElement("puzzleClearType", false)
            desc.addElement("puzzleClearTime", false)
            desc.addElement("isInterstitialShown", false)
        }

    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY

    /**
     * The order must match element indices 0 to 2 in the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), Long.serializer(), Boolean.serializer())

    override fun deserialize(decoder: Decoder): PuzzleClearData = decoder.let { dec ->
        val desc = descriptor
        val composite = dec.beginStructure(desc)
        var isInterstitialShown: Boolean = false
        var puzzleClearTime: Long = 0L
        var puzzleClearType: String? = null
        // Bit mask of the elements decoded so far. The placeholder values above count only once
        // their bit is set.
        var seen = 0

        var reading = true
        while (reading) {
            when (val index = composite.decodeElementIndex(desc)) {
                -1 -> reading = false
                0 -> {
                    puzzleClearType = composite.decodeStringElement(desc, 0)
                    seen = seen or 1
                }

                1 -> {
                    puzzleClearTime = composite.decodeLongElement(desc, 1)
                    seen = seen or 2
                }

                2 -> {
                    isInterstitialShown = composite.decodeBooleanElement(desc, 2)
                    seen = seen or 4
                }

                else -> throw UnknownFieldException(index)
            }
        }
        composite.endStructure(desc)
        // all three fields are required
        if (7 != (seen and 7)) {
            // Example: input without isInterstitialShown leaves seen at 3. Since 3 and 7 gives 3,
            // not 7, this throws and names the absent element.
            throwMissingFieldException(seen, 7, desc)
        }
        // puzzleClearType is non-null here because its decode set bit 1.
        PuzzleClearData(puzzleClearType!!, puzzleClearTime, isInterstitialShown)
    }

    override fun serialize(encoder: Encoder, value: PuzzleClearData) = encoder.let { enc ->
        val desc = descriptor
        val composite = enc.beginStructure(desc)
        composite.encodeStringElement(desc, 0, value.puzzleClearType)
        composite.encodeLongElement(desc, 1, value.puzzleClearTime)
        composite.encodeBooleanElement(desc, 2, value.isInterstitialShown)
        composite.endStructure(desc)
    }
}
