/*
 * Converts kotlinx-datetime UtcOffset values to and from strings. Decoding parses the text with
 * java.time ZoneOffset.of and wraps the result, and encoding writes toString().
 */
package app.serial.time

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.jalvovia.HttpArgumentException
import kotlinx.datetime.UtcOffset as UtcOffsetValue
import java.time.DateTimeException
import java.time.ZoneOffset

/**
 * Serializer for the UtcOffset class
 */
object UtcOffsetSerializer : KSerializer<UtcOffsetValue> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("UtcOffset", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): UtcOffsetValue {
        val offset = decoder.decodeString()
        try {
            // Accepts forms such as Z, +h, +hh:mm and +hh:mm:ss. Other text, or an offset beyond
            // 18 hours either way, throws DateTimeException, which is rethrown as
            // HttpArgumentException.
            val utcOffset = ZoneOffset.of(offset)
            return UtcOffsetValue(utcOffset)
        } catch (e: DateTimeException) {
            throw HttpArgumentException(e)
        }
    }

    override fun serialize(encoder: Encoder, value: UtcOffsetValue) {
        encoder.encodeString(value.toString())
    }
}
