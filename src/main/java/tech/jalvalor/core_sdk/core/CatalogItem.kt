package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One placement's stats in the ad-unit report ([Catalog].items): app, SDK, channel and placement,
 * then the placement's counters and limits.
 * Every value is sent as a string under the keys "a" to "t".
 */
@Keep
@Serializable
data class CatalogItem(
    @SerialName("a") val urlPackage: String,
    @SerialName("b") val appVersion: String,
    @SerialName("c") val sdkId: String,
    @SerialName("d") val maxAppVersion: String,
    @SerialName("e") val sspId: String,
    @SerialName("f") val geo: String,
    @SerialName("g") val channel: String,
    @SerialName("h") val placement: String,
    @SerialName("i") val qdpi: String,
    @SerialName("j") val bsdk: String,
    @SerialName("k") val bdpi: String,
    @SerialName("l") val bfill: String,
    @SerialName("m") val qmxd: String,
    @SerialName("n") val bmxd: String,
    @SerialName("o") val qmnd: String,
    @SerialName("p") val qht: String,
    @SerialName("q") val bht: String,
    @SerialName("r") val btype: String,
    @SerialName("s") val countdown: String,
    @SerialName("t") val maxRequest: String
)
