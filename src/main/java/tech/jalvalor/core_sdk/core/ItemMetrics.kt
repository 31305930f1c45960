/*
 * One labelled pair of integers, serialized under the keys a, b and c.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ItemMetrics(
    @SerialName("a") val label: String,
    @SerialName("b") val left: Int,
    @SerialName("c") val right: Int
) {
    /**
     * Uses the serial keys as labels.
     */
    override fun toString(): String = "i6(a=$label, b=$left, c=$right)"
}
