/*
 * Reads and writes Device as a structure of 17 required elements: strings, integers and a nested
 * GeoCountry under geo. Element indices follow the addElement order, and childSerializers lists
 * one serializer per index in that same order. deserialize loops until the decoder reports -1,
 * stores each decoded element in its own local and sets bit 2^i of seen1 for index i. It then
 * passes the mask and all 17 locals to the Device constructor. serialize leaves the field writing
 * to Device's write$Self inside one structure.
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
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import app.serial.annotations.UnknownFieldException
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Device
import tech.jalvalor.cracklertbsdk.renmevel.data.info.GeoCountry

public object DeviceSerializer : GeneratedSerializer<Device> {
    /**
     * The serial name and the false isOptional flag on each element are what formats see through
     * this descriptor. Reordering these calls changes every index used below.
     */
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.renmevel.data.info.Device", this, 17).apply {
                addElement("ua", false)
                addElement("dnt", false)
                addElement("lmt", false)
                addElement("devicetype", false)
                addElement("os", false)
                addElement("osv", false)
                addElement("make", false)
                addElement("model", false)
                addElement("h", false)
                addElement("w", false)
                addElement("ppi", false)
                addElement("js", false)
                addElement("mccmnc", false)
                addElement("ifa", false)
                addElement("geo", false)
                addElement("language", false)
                addElement("didsha1", false)
            }

    /**
     * Position i here must match element i above: StringSerializer for string elements,
     * IntSerializer for integer ones, and GeoCountrySerializer at index 14.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            StringSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer,
            IntSerializer,
            StringSerializer,
            StringSerializer,
            GeoCountrySerializer,
            StringSerializer,
            StringSerializer
    )

    public override fun deserialize(decoder: Decoder): Device {
        val composite = decoder.beginStructure(descriptor)
        // String and geo locals start at null and integer locals at 0. An element missing from the
        // input keeps that value, and its mask bit stays clear.
        var local_ua: String? = null
        var local_dnt = 0
        var local_lmt = 0
        var local_devicetype = 0
        var local_os: String? = null
        var local_osv: String? = null
        var local_make: String? = null
        var local_model: String? = null
        var local_h = 0
        var local_w = 0
        var local_ppi = 0
        var local_js = 0
        var local_mccmnc: String? = null
        var local_ifa: String? = null
        var local_geo: GeoCountry? = null
        var local_language: String? = null
        var local_didsha1: String? = null
        // Bit i stands for element i, so 17 bits are used, the highest being 65536 for didsha1.
        // Example: input holding only ua, os and geo gives 1 or 16 or 16384 = 16401.
        var seen1 = 0
        // Starts at the element count only so that it is non-zero; only the -1 branch sets it to
        // 0, which ends the loop.
        var index = 17
        while (index != 0) {
            // Any index outside 0 to 16, other than -1, ends in an UnknownFieldException that
            // carries that index.
            val idx = composite.decodeElementIndex(descriptor)
            when (idx) {
                -1 -> index = 0
                0 -> {
                    local_ua = composite.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                1 -> {
                    local_dnt = composite.decodeIntElement(descriptor, 1)
                    seen1 = seen1 or 2
                }
                2 -> {
                    local_lmt = composite.decodeIntElement(descriptor, 2)
                    seen1 = seen1 or 4
                }
                3 -> {
                    local_devicetype = composite.decodeIntElement(descriptor, 3)
                    seen1 = seen1 or 8
                }
                4 -> {
                    local_os = composite.decodeStringElement(descriptor, 4)
                    seen1 = seen1 or 16
                }
                5 -> {
                    local_osv = composite.decodeStringElement(descriptor, 5)
                    seen1 = seen1 or 32
                }
                6 -> {
                    local_make = composite.decodeStringElement(descriptor, 6)
                    seen1 = seen1 or 64
                }
                7 -> {
                    local_model = composite.decodeStringElement(descriptor, 7)
                    seen1 = seen1 or 128
                }
                8 -> {
                    local_h = composite.decodeIntElement(descriptor, 8)
                    seen1 = seen1 or 256
                }
                9 -> {
                    local_w = composite.decodeIntElement(descriptor, 9)
                    seen1 = seen1 or 512
                }
                10 -> {
                    local_ppi = composite.decodeIntElement(descriptor, 10)
                    seen1 = seen1 or 1024
                }
                11 -> {
                    local_js = composite.decodeIntElement(descriptor, 11)
                    seen1 = seen1 or 2048
                }
                12 -> {
                    local_mccmnc = composite.decodeStringElement(descriptor, 12)
                    seen1 = seen1 or 4096
                }
                13 -> {
                    local_ifa = composite.decodeStringElement(descriptor, 13)
                    seen1 = seen1 or 8192
                }
                14 -> {
                    // geo is a nested structure, so it is decoded through GeoCountrySerializer
                    // rather than a primitive call, with the geo decoded so far passed in as the
                    // previous value.
                    local_geo = composite.decodeSerializableElement(descriptor, 14, GeoCountrySerializer, local_geo)
                    seen1 = seen1 or 16384
                }
                15 -> {
                    local_language = composite.decodeStringElement(descriptor, 15)
                    seen1 = seen1 or 32768
                }
                16 -> {
                    local_didsha1 = composite.decodeStringElement(descriptor, 16)
                    seen1 = seen1 or 65536
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        // endStructure runs only after the decoder has reported -1, so the whole structure has
        // been consumed before Device is built.
        composite.endStructure(descriptor)
        // After the mask, the arguments follow element order; the last argument is always null
        // here.
        return Device(
            seen1, local_ua, local_dnt, local_lmt, local_devicetype, local_os, local_osv, local_make, local_model,
            local_h, local_w, local_ppi, local_js, local_mccmnc, local_ifa, local_geo, local_language, local_didsha1, null
        )
    }

    public override fun serialize(encoder: Encoder, value: Device) {
        val composite = encoder.beginStructure(descriptor)
        Device.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * Device has no type parameters, so there are no serializers to report.
     */
    public override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
