/*
 * Holds coppa, gdpr, gpp and us_privacy, using the plugin-generated serializer.
 */
package tech.jalvalor.cracklertbsdk.renmevel.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class Regulation(
    val coppa: Int,
    val gdpr: Int,
    val gpp: String,
    val us_privacy: String
)
