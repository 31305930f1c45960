/*
 * Describes one item, with its fields written under the short keys a to o. Missing keys decode to
 * empty strings, -1 for width and height, zero for duration, expiry and rating, and 1 for version.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ItemDetails(
	@SerialName("a")
	val title: String = "",
	@SerialName("b")
	val author: String = "",
	@SerialName("c")
	val category: String = "",
	@SerialName("d")
	val source: String = "",
	@SerialName("e")
	val language: String = "",
	@SerialName("f")
	val region: String = "",
	@SerialName("g")
	val width: Int = -1,
	@SerialName("h")
	val height: Int = -1,
	@SerialName("i")
	val duration: Long = 0,
	@SerialName("j")
	val expiry: Long = 0,
	@SerialName("k")
	val rating: Double = 0.0,
	@SerialName("l")
	val imageUrl: String = "",
	@SerialName("m")
	val clickUrl: String = "",
	@SerialName("n")
	val trackingUrl: String = "",
	@SerialName("o")
	val version: Int = 1
)
