package tech.jalvalor.cracklertbsdk.renmevel.data.info

import androidx.annotation.Keep
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import renmevel.serializers.BannerSerializer
import kotlinx.serialization.builtins.ListSerializer

/** The OpenRTB banner object: the main size and every size the slot accepts. */
@OptIn(InternalSerializationApi::class)
@Keep
@Serializable(with = BannerSerializer::class)
data class Banner(
    val w: Int,
    val h: Int,
    val format: List<Format>
) {
    /** The decoding constructor: bit i of seen1 marks element i as read; a missing element throws. */
    constructor(seen1: Int, w: Int, h: Int, format: List<Format>?, marker: Any?) : this(w.also { if (seen1 and 7 != 7) throwMissingFieldException(seen1, 7, BannerSerializer.descriptor) }, h, format!!)

    companion object {
        /** Writes every element in descriptor order; none has a default. */
        @JvmStatic
        fun `write$Self`(self: Banner, output: CompositeEncoder, desc: SerialDescriptor) {
            output.encodeIntElement(desc, 0, self.w)
            output.encodeIntElement(desc, 1, self.h)
            output.encodeSerializableElement(desc, 2, ListSerializer(Format.serializer()), self.format)
        }
    }
}
