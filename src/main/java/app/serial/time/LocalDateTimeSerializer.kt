/*
 * Converts kotlinx-datetime LocalDateTime values to and from strings. Decoding parses the text
 * with java.time and converts it, and encoding writes toString(). Text that does not parse is
 * rethrown as HttpArgumentException.
 */
package app.serial.time

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import net.jalvovia.HttpArgumentException
import kotlinx.datetime.LocalDateTime as LocalDateTimeValue
import kotlinx.datetime.toKotlinLocalDateTime
import java.time.LocalDateTime
import java.time.format.DateTimeParseException

object LocalDateTimeSerializer : KSerializer<LocalDateTimeValue> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LocalDateTime", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): LocalDateTimeValue {
        val str = decoder.decodeString()
        return try {
            // Expects ISO local form, yyyy-MM-ddTHH:mm with optional seconds and fraction. A
            // trailing offset or zone makes parsing fail.
            val localDateTime = LocalDateTime.parse(str)
            localDateTime.toKotlinLocalDateTime()
        } catch (e: DateTimeParseException) {
            throw HttpArgumentException(e)
        }
    }

    override fun serialize(encoder: Encoder, value: LocalDateTimeValue) {
        encoder.encodeString(value.toString())
    }
}
