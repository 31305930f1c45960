/*
 * Wraps a list of CacheSettings for kotlinx serialization under the JSON key "a".
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Collections

@Keep
@Serializable
data class ItemList(
    @SerialName("a") var items: List<CacheSettings> = Collections.synchronizedList(ArrayList())
)
