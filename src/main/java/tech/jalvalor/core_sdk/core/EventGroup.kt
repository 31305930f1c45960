package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable group of metric records.
 *
 * @property label Name of the group.
 * @property items List of MetricsRecord entries.
 * @property enabled Flag of the group, false by default.
 */
@Serializable
@Keep
data class EventGroup(

    @SerialName("a")
    val label: String = "",

    @SerialName("b")
    val items: List<MetricsRecord> = Collections.synchronizedList(ArrayList()),

    @SerialName("c")
    var enabled : Boolean = false,

    ) {
}
