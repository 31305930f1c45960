// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

/** A position on screen, in dp. */
data class ScreenPoint(val x: Float, val y: Float)
