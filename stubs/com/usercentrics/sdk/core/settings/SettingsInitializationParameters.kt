// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.core.settings

/** What a settings fetch asks for: settings id (a), version (b), language (c), forced refresh (e). */
class SettingsInitializationParameters(val a: String, val b: String, val c: String, val e: Boolean)
