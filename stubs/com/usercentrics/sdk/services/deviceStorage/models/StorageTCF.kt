// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

/** The stored TCF state: the TC string (a), the vendor entries by id (b), the additional consent string (c). */
@Serializable
class StorageTCF(val a: String = "", val b: Map<Int, Boolean> = emptyMap(), val c: String? = "")
