/*
 * Reads and writes App as a structure with one element, the string id, which the descriptor marks
 * as required. deserialize loops over element indices until the decoder reports -1. It records
 * each element it sees in a bit mask, then passes the mask and the value to the App constructor.
 * serialize runs App's write$Self between beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package renmevel.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import app.serial.annotations.UnknownFieldException
import tech.jalvalor.cracklertbsdk.renmevel.data.info.App

public object AppSerializer : GeneratedSerializer<App> {
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.renmevel.data.info.App", this, 1).apply {
                addElement("id", false)
            }

    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer
    )

    public override fun deserialize(decoder: Decoder): App {
        val composite = decoder.beginStructure(descriptor)
        var local_id: String? = null
        var seen1 = 0
        var index = 1
        // index becomes zero only on -1, so the loop ends when the decoder has no more elements. A
        // repeated id overwrites the earlier one and leaves bit 1 set.
        while (index != 0) {
            val idx = composite.decodeElementIndex(descriptor)
            when (idx) {
                -1 -> index = 0
                0 -> {
                    local_id = composite.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        // If id never arrived, local_id is still null and seen1 is 0.
        return App(seen1, local_id, null)
    }

    public override fun serialize(encoder: Encoder, value: App) {
        val composite = encoder.beginStructure(descriptor)
        App.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    public override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
