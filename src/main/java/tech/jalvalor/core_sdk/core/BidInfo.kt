/*
 * Serializable record of one bid's placement, network, format, price and expiry, stored under
 * one-letter keys that toString also prints.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BidInfo(
  @SerialName("a") val placementId: String,
  @SerialName("b") val networkName: String,
  @SerialName("c") val adFormat: String,
  @SerialName("d") val price: Double,
  @SerialName("e") val expiresAt: Long,
) {
  override fun toString(): String =
    "b1(a=$placementId, b=$networkName, c=$adFormat, d=$price, e=$expiresAt)"
}
