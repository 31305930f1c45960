/*
 * Serializable rendering options with each field under a single-letter JSON key; any key missing
 * from the input takes the default shown, such as -1 for priority and limit.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class RenderSettings(
    @SerialName("a")
    val label: String = "",
    @SerialName("b")
    val threshold: Double = 0.01,
    @SerialName("c")
    val ratio: Double = 0.2,
    @SerialName("d")
    val scale: Double = 0.5,
    @SerialName("e")
    val enabled: Boolean = false,
    @SerialName("f")
    val tag: String = "",
    @SerialName("g")
    val priority: Int = -1,
    @SerialName("h")
    val limit: Int = -1
)
