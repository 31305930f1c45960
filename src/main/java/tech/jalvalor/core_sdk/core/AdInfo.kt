package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One SSP source of an ad unit in the server's ad-unit map ("o3"); becomes a [RenderSettings]. */
@Keep
@Serializable
data class AdInfo(
    @SerialName("a") val a: String,
    @SerialName("b") val b: String,
    @SerialName("c") val c: String,
    @SerialName("d") val d: String,
    @SerialName("e") val e: String,
    @SerialName("f") val f: String,
    @SerialName("g") val g: String
) {
    // The names AdInfoSerializer reads.
    val value1: String get() = a
    val value2: String get() = b
    val value3: String get() = c
    val value4: String get() = d
    val value5: String get() = e
    val value6: String get() = f
    val value7: String get() = g
}
