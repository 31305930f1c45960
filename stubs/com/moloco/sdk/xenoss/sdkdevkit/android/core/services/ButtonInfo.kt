// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

/** One placed button: its kind [a], where it is and how big. */
data class ButtonInfo(val a: ButtonType, val position: ScreenPoint, val size: ButtonSize)
