/*
 * Reads and writes Banner as a structure of three required elements: integer w, integer h and a
 * list of Format values. The addElement order fixes the indices that deserialize switches on, and
 * childSerializers follows the same order. deserialize stores each element in a local and sets bit
 * 1, 2 or 4 of seen1. Once the decoder reports -1, it passes the mask and the values to the Banner
 * constructor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.serialization.InternalSerializationApi::class)

package renmevel.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import app.serial.annotations.UnknownFieldException
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Banner
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Format

public object BannerSerializer : GeneratedSerializer<Banner> {
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.renmevel.data.info.Banner", this, 3).apply {
                addElement("w", false)
                addElement("h", false)
                addElement("format", false)
            }

    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            IntSerializer,
            IntSerializer,
            ArrayListSerializer(Format.serializer())
    )

    public override fun deserialize(decoder: Decoder): Banner {
        val composite = decoder.beginStructure(descriptor)
        // The integers start at 0 and the list at null, and these are the values that reach the
        // constructor for any element the input lacks.
        var local_w = 0
        var local_h = 0
        var local_format: List<Format>? = null
        // Example: input with only w and format gives seen1 = 1 or 4 = 5, with h left at 0.
        var seen1 = 0
        var index = 3
        while (index != 0) {
            val idx = composite.decodeElementIndex(descriptor)
            when (idx) {
                -1 -> index = 0
                0 -> {
                    local_w = composite.decodeIntElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    local_h = composite.decodeIntElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    local_format = composite.decodeSerializableElement(descriptor, 2, ArrayListSerializer(Format.serializer()), local_format)
                    seen1 = seen1 or 4
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        return Banner(seen1, local_w, local_h, local_format, null)
    }

    /**
     * write$Self must run between beginStructure and endStructure so that its elements land inside
     * this structure.
     */
    public override fun serialize(encoder: Encoder, value: Banner) {
        val composite = encoder.beginStructure(descriptor)
        Banner.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    public override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
