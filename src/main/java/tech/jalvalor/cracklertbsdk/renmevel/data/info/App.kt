package tech.jalvalor.cracklertbsdk.renmevel.data.info

import androidx.annotation.Keep
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import renmevel.serializers.AppSerializer

/** The OpenRTB app object: the app id given at the RTB SDK's init. */
@OptIn(InternalSerializationApi::class)
@Keep
@Serializable(with = AppSerializer::class)
data class App(
    val id: String
) {
    /** The decoding constructor: bit i of seen1 marks element i as read; a missing element throws. */
    constructor(seen1: Int, id: String?, marker: Any?) : this(id.also { if (seen1 and 1 != 1) throwMissingFieldException(seen1, 1, AppSerializer.descriptor) }!!)

    companion object {
        /** Writes every element in descriptor order; none has a default. */
        @JvmStatic
        fun `write$Self`(self: App, output: CompositeEncoder, desc: SerialDescriptor) {
            output.encodeStringElement(desc, 0, self.id)
        }
    }
}
