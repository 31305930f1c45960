/*
 * Reads and writes GeoCountry as a structure with one required string element, country.
 * deserialize loops until the decoder reports -1, keeps the last country string it read and sets
 * bit 1 of seen1. It then passes the mask and the value to the GeoCountry constructor. serialize
 * runs GeoCountry's write$Self inside one structure. DeviceSerializer uses this object for its geo
 * element.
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
import tech.jalvalor.cracklertbsdk.renmevel.data.info.GeoCountry

public object GeoCountrySerializer : GeneratedSerializer<GeoCountry> {
    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("tech.jalvalor.cracklertbsdk.renmevel.data.info.GeoCountry", this, 1).apply {
                addElement("country", false)
            }

    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer
    )

    public override fun deserialize(decoder: Decoder): GeoCountry {
        val composite = decoder.beginStructure(descriptor)
        var local_country: String? = null
        var seen1 = 0
        var index = 1
        // The loop ends only on -1. Any index other than 0 throws UnknownFieldException, so an
        // element this descriptor lacks stops decoding.
        while (index != 0) {
            val idx = composite.decodeElementIndex(descriptor)
            when (idx) {
                -1 -> index = 0
                0 -> {
                    local_country = composite.decodeStringElement(descriptor, 0)
                    seen1 = seen1 or 1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        composite.endStructure(descriptor)
        // With no country in the input, this passes seen1 = 0 and a null country.
        return GeoCountry(seen1, local_country, null)
    }

    public override fun serialize(encoder: Encoder, value: GeoCountry) {
        val composite = encoder.beginStructure(descriptor)
        GeoCountry.`write$Self`(value, composite, descriptor)
        composite.endStructure(descriptor)
    }

    /**
     * GeoCountry takes no type parameters, hence the empty array.
     */
    public override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
