package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable batch wrapper for event groups.
 *
 * @property timestamp Creation time in epoch milliseconds.
 * @property items List of EventGroup entries included in the batch.
 * @property name Name identifying the batch.
 * @property id Identifier of the batch.
 */
@Serializable
@Keep
data class EventBatch(

    @SerialName("a")
    var timestamp: Long = System.currentTimeMillis(),

    @SerialName("b")
    var items : List<EventGroup> = Collections.synchronizedList(ArrayList()),

    @SerialName("c")
    var name : String = "",

    @SerialName("d")
    val id: String = CoreDefaults.randomId(),

    ){

}
