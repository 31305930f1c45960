/*
 * Serializable holder for a single source string, defaulting to empty.
 */
package app.video

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("in.mellavo.admon.feature.video.RvShowParams")
data class RvShowParams(
    var source: String = ""
)
