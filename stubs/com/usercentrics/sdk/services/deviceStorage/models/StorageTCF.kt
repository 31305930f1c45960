// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

/** The stored TCF state: the TC string (a), the vendor entries by id (b), the additional consent string (c). */
@Serializable
class StorageTCF(@JvmField val a: String = "", @JvmField val b: Map<Int, Boolean> = emptyMap(), @JvmField val c: String? = "")
