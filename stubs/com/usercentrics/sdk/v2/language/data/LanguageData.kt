// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.language.data

import kotlinx.serialization.Serializable

/** The languages a settings id is available in, as fetched; a is the list under its obfuscated name. */
@Serializable
class LanguageData(val languagesAvailable: List<String> = emptyList()) {
    val a: List<String>
        get() = languagesAvailable
}
