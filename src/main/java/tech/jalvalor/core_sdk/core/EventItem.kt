/*
 * Serializable record of one named event and its timestamps, stored under the JSON keys "a" and
 * "b".
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class EventItem(
    @SerialName("a")
    val name: String,
    @SerialName("b")
    val timestamps: MutableList<Long> = Collections.synchronizedList(ArrayList())
)
