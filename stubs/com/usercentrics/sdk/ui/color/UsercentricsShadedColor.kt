// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.ui.color

/** A colour as "#rrggbb" and its shades towards white at 80, 16 and 2 percent. */
class UsercentricsShadedColor(val color: String, val color80: String, val color16: String, val color2: String)
