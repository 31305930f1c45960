/*
 * Holds four nullable settings, written under the short keys "a" to "d" by
 * GamParametersSerializer; toString prints those keys beside the values.
 */
package app.ads8

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable(with = GamParametersSerializer::class)
data class GamParameters(
    @SerialName("a") val childDirected: Boolean? = false,
    @SerialName("b") val maxAdContentRating: String? = "",
    @SerialName("c") val contentUrl: String? = "",
    @SerialName("d") val testMode: Boolean? = false,
) {
    override fun toString(): String =
        "GamParameters(a=$childDirected, b=$maxAdContentRating, c=$contentUrl, d=$testMode)"
}
