// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.consent.data

import kotlinx.serialization.Serializable

/** A consent string (a) with the TCF vendor entries by id (b); a US privacy string has none. */
@Serializable
data class ConsentStringObject(val a: String, val b: Map<Int, Boolean>)
