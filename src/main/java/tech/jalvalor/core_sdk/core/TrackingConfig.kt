/*
 * Eleven string settings serialized by kotlinx.serialization under the one-letter keys a through
 * k; @Keep stops Android code shrinking from removing or renaming the class.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class TrackingConfig(
    @SerialName("a") val first: String,
    @SerialName("b") val second: String,
    @SerialName("c") val third: String,
    @SerialName("d") val fourth: String,
    @SerialName("e") val fifth: String,
    @SerialName("f") val sixth: String,
    @SerialName("g") val seventh: String,
    @SerialName("h") val eighth: String,
    @SerialName("i") val ninth: String,
    @SerialName("j") val tenth: String,
    @SerialName("k") val eleventh: String
) {
    /**
     * Names each field by its serial key, so a logged value lines up with its serialized form.
     */
    override fun toString(): String =
        "i4(a=$first, b=$second, c=$third, d=$fourth, e=$fifth, f=$sixth, g=$seventh, h=$eighth, i=$ninth, j=$tenth, k=$eleventh)"
}
