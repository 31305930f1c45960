package tech.jalvalor.cracklertbsdk.renmevel.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * No property has a default, so decoding fails unless every key, nested geo included, is present.
 */
@Keep
@Serializable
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
)
