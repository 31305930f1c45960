/*
 * Holds a name with priority and retry counts; missing keys decode to an empty name and zeros.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class CacheSettings(
	@SerialName("a")
	val name: String = "",
	@SerialName("b")
	var priority: Int = 0,
	@SerialName("c")
	var retries: Int = 0
)
