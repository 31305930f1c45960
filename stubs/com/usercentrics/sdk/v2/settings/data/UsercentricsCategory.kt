// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.settings.data

/** A service category of the settings: its slug and description. */
class UsercentricsCategory(val slug: String = "", val description: String = "", val d: Boolean = false) {
    /** The slug as the SDK's mapping reads it (a, b); d marks an essential category. */
    val a: String get() = slug
    val b: String get() = slug
}
