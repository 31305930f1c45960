package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One tag's stats in the ad-unit report ([Catalog].tags): app, SDK, channel, placement and tag,
 * then the tag's counters, timings and limits.
 * Every value is sent as a string under the keys "a" to "y".
 */
@Keep
@Serializable
data class CatalogTag(
    @SerialName("a") val urlPackage: String,
    @SerialName("b") val appVersion: String,
    @SerialName("c") val sdkId: String,
    @SerialName("d") val maxAppVersion: String,
    @SerialName("e") val sspId: String,
    @SerialName("f") val geo: String,
    @SerialName("g") val channel: String,
    @SerialName("h") val placement: String,
    @SerialName("i") val tag: String,
    @SerialName("j") val qdpi: String,
    @SerialName("k") val bsdk: String,
    @SerialName("l") val bdpi: String,
    @SerialName("m") val bfill: String,
    @SerialName("n") val qmxd: String,
    @SerialName("o") val bmxd: String,
    @SerialName("p") val qmnd: String,
    @SerialName("q") val qmnb: String,
    @SerialName("r") val qht: String,
    @SerialName("s") val bht: String,
    @SerialName("t") val btype: String,
    @SerialName("u") val timeOut: String,
    @SerialName("v") val rTime: String,
    @SerialName("w") val fTime: String,
    @SerialName("x") val maxRequest: String,
    @SerialName("y") val advertising: String
)
