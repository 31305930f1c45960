/*
 * Serializable container for the EventItem list, stored under key "a" and starting as an empty
 * synchronized list.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class FrequencyCapStore(
    @SerialName("a")
    val events: MutableList<EventItem> = Collections.synchronizedList(ArrayList())
)
