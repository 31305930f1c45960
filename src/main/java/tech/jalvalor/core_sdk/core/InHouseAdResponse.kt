package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The JSON keys are the single letters "a" to "m". Properties can be renamed freely, but changing
 * a SerialName breaks reading existing payloads.
 */
@Keep
@Serializable
data class InHouseAdResponse(
    @SerialName("a") val host: String,
    @SerialName("b") val path: String,
    @SerialName("c") val apiKey: String,
    @SerialName("d") val region: String,
    @SerialName("e") val locale: String,
    @SerialName("f") val appName: String,
    @SerialName("g") val bundleId: String,
    @SerialName("h") val version: String,
    @SerialName("i") val sdkId: String,
    @SerialName("j") val userAgent: String,
    @SerialName("k") val token: String,
    @SerialName("l") val endpoint: String,
    @SerialName("m") val secret: String
)
