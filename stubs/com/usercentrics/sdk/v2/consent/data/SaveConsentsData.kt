// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.consent.data

import kotlinx.serialization.Serializable

/** One consent save: the payload (a), the TCF or US privacy string (b) and the additional consent string (c). */
@Serializable
data class SaveConsentsData(@JvmField val a: DataTransferObject, @JvmField val b: ConsentStringObject?, @JvmField val c: String?)
