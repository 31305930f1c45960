/*
 * Pairs a user id with a consent string, using the plugin-generated serializer.
 */
package tech.jalvalor.cracklertbsdk.renmevel.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class User(
    val id: String,
    val consent: String
)
