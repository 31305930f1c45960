/*
 * Holds per-ad-unit counts of requests, losses and wins with their revenue sums, encoded under
 * one-letter keys a to g; h has no SerialName, so it keeps its own name.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class UserAdUnitData(
    @SerialName("a") val adUnitId: String = "",
    @SerialName("b") var requests: Long = 0L,
    @SerialName("c") var requestRevenue: Double = 0.0,
    @SerialName("d") var lossCount: Long = 0L,
    @SerialName("e") var lossRevenue: Double = 0.0,
    @SerialName("f") var winCount: Long = 0L,
    @SerialName("g") var winRevenue: Double = 0.0,
    var h: Long = 0L
) {
    // The stored keys, under which the serializer copy reads the values.
    val a: String get() = adUnitId
    /**
     * Each getter has no backing field and simply returns its matching property.
     */
    val b: Long get() = requests
    val c: Double get() = requestRevenue
    val d: Long get() = lossCount
    val e: Double get() = lossRevenue
    val f: Long get() = winCount
    val g: Double get() = winRevenue
}
