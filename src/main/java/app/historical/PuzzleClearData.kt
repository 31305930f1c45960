/*
 * Holds one puzzle clear; only isInterstitialShown can change after construction.
 */
package app.historical

import kotlinx.serialization.Serializable

@Serializable(with = PuzzleClearDataSerializer::class)
data class PuzzleClearData(
    val puzzleClearType: String,
    val puzzleClearTime: Long,
    var isInterstitialShown: Boolean
)
