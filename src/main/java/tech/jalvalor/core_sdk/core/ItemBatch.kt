/*
 * Groups item details with creation and update times in epoch milliseconds; each missing key falls
 * back to the current clock or an empty synchronized list.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class ItemBatch(
	@SerialName("a")
	val timestamp: Long = System.currentTimeMillis(),
	@SerialName("b")
	val items: List<ItemDetails> = Collections.synchronizedList(ArrayList()),
	@SerialName("c")
	val updatedAt: Long = System.currentTimeMillis()
)
