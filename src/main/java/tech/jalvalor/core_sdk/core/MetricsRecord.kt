package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import java.util.Collections
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serializable record of metrics belonging to an EventGroup.
 *
 * @property label Name of the record.
 * @property stats Counters of the record.
 * @property start Start values.
 * @property end End values.
 * @property weight Weight of the record, 0.0 by default.
 * @property duration Duration of the record, 0 by default.
 * @property samples List of collected samples.
 */
@Serializable
@Keep
data class MetricsRecord(

    @SerialName("a")
    val label: String = "",

    @SerialName("b")
    val stats : Timings = Timings(),

    @SerialName("c")
    val start : LongTriple = LongTriple(),

    @SerialName("d")
    val end : LongTriple = LongTriple(),

    @SerialName("e")
    var weight : Double = 0.0,

    @SerialName("f")
    var duration : Long = 0,

    @SerialName("g")
    val samples: List<SspMetricsRecord> = Collections.synchronizedList(ArrayList()),

    ) {


}
