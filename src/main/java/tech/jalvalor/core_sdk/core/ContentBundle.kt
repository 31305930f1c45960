/*
 * Three strings and an ItemMetrics list, serialized by kotlinx.serialization under the keys a to
 * d.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ContentBundle(
        @SerialName("a") val first: String,
        @SerialName("b") val second: String,
        @SerialName("c") val third: String,
    @SerialName("d") val items: List<ItemMetrics>,
) {
    /**
     * Labels each field by its serial key, not its property name.
     */
    override fun toString(): String = "i5(a=$first, b=$second, c=$third, d=$items)"
}
