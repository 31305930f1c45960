/*
 * Serializable wrapper holding BidInfo entries under key "a", defaulting to an empty synchronized
 * list.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BidInfoList(
  @SerialName("a") val items: List<BidInfo> = Collections.synchronizedList(ArrayList()),
) {
  override fun toString(): String = "b2(a=$items)"
}
