package sdk

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * The SSP manager's remote settings (JSON from the config host named in the Ad Manager adapter's
 * parameter): enabled syncs the error logs at once, skipCheck sends the in-house report even with
 * no counts to report. Absent keys are null.
 */
@Keep
@Serializable
data class SspConfig(
    val enabled: Boolean? = null,
    val skipCheck: Boolean? = null
)
