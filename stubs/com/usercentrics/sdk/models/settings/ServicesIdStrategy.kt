// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.models.settings

/** Gives each listed item the id the layers use for it. */
object ServicesIdStrategy {
    fun id(item: Any?): String = item.hashCode().toString()
}
