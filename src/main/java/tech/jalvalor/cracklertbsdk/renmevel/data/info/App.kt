package tech.jalvalor.cracklertbsdk.renmevel.data.info

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/** The OpenRTB app object: the app id given at the RTB SDK's init. */
@Keep
@Serializable
data class App(
    val id: String
)
