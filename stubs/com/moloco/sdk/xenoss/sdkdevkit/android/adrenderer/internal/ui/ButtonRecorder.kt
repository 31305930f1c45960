// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonInfo
import com.moloco.sdk.xenoss.sdkdevkit.android.core.services.ButtonType

/** Keeps the buttons an ad shows, for its click reports. */
interface ButtonRecorder {
    fun recordButton(button: ButtonInfo)

    fun recordButtonType(buttonType: ButtonType)
}
