/*
 * Models a device record as an immutable data class whose seventeen properties are all required
 * ints or strings, except geo, which nests a GeoCountry. Serialization goes through
 * DeviceSerializer. The companion's write$Self emits elements by index, and the secondary
 * constructor rebuilds an instance from decoded values plus a seen1 bitmask. Both depend on
 * property indices 0 to 16 matching the serializer's descriptor.
 */
package tech.jalvalor.cracklertbsdk.renmevel.data.info

import androidx.annotation.Keep
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.throwMissingFieldException
import renmevel.serializers.DeviceSerializer
import renmevel.serializers.GeoCountrySerializer

/**
 * The InternalSerializationApi opt-in is needed because the decoding constructor calls
 * throwMissingFieldException. Its mask 131071 is 2^17 − 1, one bit per property. For example,
 * seen1 = 131070 (bit 0, userAgent, unread) ANDs to 131070, so it throws inside also before any !!
 * runs.
 */
@OptIn(InternalSerializationApi::class)
@Keep
@Serializable(with = DeviceSerializer::class)
data class Device(
    val userAgent: String,
    val doNotTrack: Int,
    val lmt: Int,
    val deviceType: Int,
    val os: String,
    val osVersion: String,
    val make: String,
    val model: String,
    val height: Int,
    val width: Int,
    val ppi: Int,
    val jsEnabled: Int,
    val mccmnc: String,
    val ifa: String,
    val geo: GeoCountry,
    val language: String,
    val didsha1: String
) {
    /** The decoding constructor: bit i of seen1 marks element i as read; a missing element throws. */
    constructor(seen1: Int, userAgent: String?, doNotTrack: Int, lmt: Int, deviceType: Int, os: String?, osVersion: String?, make: String?, model: String?, height: Int, width: Int, ppi: Int, jsEnabled: Int, mccmnc: String?, ifa: String?, geo: GeoCountry?, language: String?, didsha1: String?, marker: Any?) : this(userAgent.also { if (seen1 and 131071 != 131071) throwMissingFieldException(seen1, 131071, DeviceSerializer.descriptor) }!!, doNotTrack, lmt, deviceType, os!!, osVersion!!, make!!, model!!, height, width, ppi, jsEnabled, mccmnc!!, ifa!!, geo!!, language!!, didsha1!!)

    companion object {
        /** Writes every element in descriptor order; none has a default. */
        @JvmStatic
        fun `write$Self`(self: Device, output: CompositeEncoder, desc: SerialDescriptor) {
            // Indices 0 through 16 here must match the element order of the descriptor passed as
            // desc and the bit order checked in seen1.
            output.encodeStringElement(desc, 0, self.userAgent)
            output.encodeIntElement(desc, 1, self.doNotTrack)
            output.encodeIntElement(desc, 2, self.lmt)
            output.encodeIntElement(desc, 3, self.deviceType)
            output.encodeStringElement(desc, 4, self.os)
            output.encodeStringElement(desc, 5, self.osVersion)
            output.encodeStringElement(desc, 6, self.make)
            output.encodeStringElement(desc, 7, self.model)
            output.encodeIntElement(desc, 8, self.height)
            output.encodeIntElement(desc, 9, self.width)
            output.encodeIntElement(desc, 10, self.ppi)
            output.encodeIntElement(desc, 11, self.jsEnabled)
            output.encodeStringElement(desc, 12, self.mccmnc)
            output.encodeStringElement(desc, 13, self.ifa)
            // geo is encoded through GeoCountrySerializer rather than as a primitive element.
            output.encodeSerializableElement(desc, 14, GeoCountrySerializer, self.geo)
            output.encodeStringElement(desc, 15, self.language)
            output.encodeStringElement(desc, 16, self.didsha1)
        }
    }
}
