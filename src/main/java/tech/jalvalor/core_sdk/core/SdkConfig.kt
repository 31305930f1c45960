/*
 * Holds SDK settings that kotlinx serialization reads from JSON with one-letter keys. Any key
 * missing from the input takes its constructor default.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import java.util.Collections

@Keep
@Serializable
data class SdkConfig(
    @SerialName("a") val enabled: Boolean = false,
    @SerialName("b") val entries: List<AdRequestInfo> = Collections.synchronizedList(ArrayList()),
    @SerialName("c") val delay: Long = 0L,
    @SerialName("d") val eventTypes: List<String> = Collections.synchronizedList(
        arrayListOf(
            "1", "3", "4", "5", "6", "7",
            "8", "9", "11", "12", "13", "15"
        )
    ),
    @SerialName("e") val ttl: Long = 86_400_000L,
    @SerialName("f") val debug: Boolean = false,
    @SerialName("g") val verbose: Boolean = false,
    @SerialName("h") val sampleRate: Double = 0.5,
    @SerialName("i") val maxRetries: Int = 5,
    @SerialName("j") val mode: String = "0",
    @SerialName("k") val limit: Int = -1,
    @SerialName("l") val threshold: Int = -1,
    @SerialName("m") val active: Boolean = false,
    @SerialName("n") val batchSize: Int = 5,
    @SerialName("o") val compressed: Boolean = false,
    @SerialName("p") val endpoint: String = "",
    @SerialName("r") val token: String = "",
    @SerialName("s") val label: String = "",
    @SerialName("t") val priority: Int = 0,
    @SerialName("u") val scale: Double = 1.0,
    @SerialName("v") val tags: List<String> = Collections.synchronizedList(ArrayList()),
    @SerialName("w") val pinned: Boolean = false
)
