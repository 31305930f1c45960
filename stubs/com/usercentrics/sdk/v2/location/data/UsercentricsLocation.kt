// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.location.data

import kotlinx.serialization.Serializable

/**
 * Where the user is: a country code and a region code, empty when unknown. a and b are the same
 * two codes under the names the obfuscated callers use.
 */
@Serializable
data class UsercentricsLocation(val countryCode: String = "", val regionCode: String = "") {
    val a: String
        get() = countryCode
    val b: String
        get() = regionCode

    /** True for the countries of the European Economic Area. */
    fun isInEea(): Boolean = countryCode.uppercase() in EEA

    private companion object {
        val EEA = setOf(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"
        )
    }
}
