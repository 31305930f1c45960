// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

/** The stored list of consent saves not yet sent (a), kept as JSON under "consents_buffer". */
@Serializable
class ConsentsBuffer(@JvmField val a: List<ConsentsBufferEntry>)
