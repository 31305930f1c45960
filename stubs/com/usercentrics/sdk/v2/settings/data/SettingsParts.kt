// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.settings.data

import settingsmodel.CloseOption
import settingsmodel.TextAlignment

/** The general labels of a configuration. */
class UsercentricsLabels(val C: String = "", val D: String = "", val l: String = "", val h0: Any? = null)

/** The first layer's options: text alignment (b) and how it closes (d). */
class FirstLayerSettings(val b: TextAlignment? = null, val d: CloseOption? = null)

/** The logo of the layers: its url (a). */
class LogoUrlSettings(val a: String = "")

/** The CCPA block of the settings: whether CCPA applies (h). */
class CCPASettings(val h: Boolean = false)
