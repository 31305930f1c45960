// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.consent.data

import app.consent.ConsentAction
import com.usercentrics.sdk.UsercentricsServiceConsent
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consent.ConsentType
import kotlinx.serialization.Serializable

/** The payload of one consent save; e is its timestamp in milliseconds, the buffer's key. */
@Serializable
data class DataTransferObject(@JvmField val e: Long) {
    companion object {
        /** The payload of one save of these consents for this action; the stand-in keeps its time. */
        fun a(
            settings: UsercentricsSettings,
            controllerId: String,
            services: List<UsercentricsServiceConsent>,
            action: ConsentAction,
            kind: ConsentType
        ): DataTransferObject = DataTransferObject(System.currentTimeMillis())
    }
}
