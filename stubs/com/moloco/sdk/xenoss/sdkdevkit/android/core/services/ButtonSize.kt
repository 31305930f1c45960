// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

/** A button's size, in dp. */
data class ButtonSize(val width: Float, val height: Float)
