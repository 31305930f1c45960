/*
 * Converts kotlinx-datetime TimeZone values to their id string and reads them back through
 * TimeZone.of.
 */
package app.serial.time

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.datetime.TimeZone as SystemZone

object TimeZoneSerializer : KSerializer<SystemZone> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("TimeZone", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): SystemZone {
        val timeZone = decoder.decodeString()
        // Unlike the other time serializers, a failure here is not wrapped: whatever TimeZone.of
        // throws for an unknown id propagates unchanged.
        return SystemZone.of(timeZone)
    }

    override fun serialize(encoder: Encoder, value: SystemZone) {
        encoder.encodeString(value.id)
    }
}
