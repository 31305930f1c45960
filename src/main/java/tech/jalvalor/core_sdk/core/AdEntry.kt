package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The server's in-house campaigns ("o4"), decrypted: a is "hours1,hours2" (the two expiry times),
 * b the ads. SdkDataRepository.saveInHouseApiData turns it into an [ItemBatch].
 */
@Keep
@Serializable
data class AdEntry(
    @SerialName("a") val a: String,
    @SerialName("b") val b: List<InHouseAdResponse>
)
