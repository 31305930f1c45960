/*
 * Pairs item and tag lists under keys a and b; neither has a default, so both are required.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class Catalog(
	@SerialName("a")
	val items: List<CatalogItem>,
	@SerialName("b")
	val tags: List<CatalogTag>
)
