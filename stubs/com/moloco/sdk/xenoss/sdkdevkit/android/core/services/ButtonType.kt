// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.core.services

/** The kinds of button an ad's renderer places. */
enum class ButtonType { CLOSE, SKIP, MUTE, UNMUTE, CTA }
