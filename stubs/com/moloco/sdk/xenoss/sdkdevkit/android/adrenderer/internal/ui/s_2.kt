// Stand-in for the Moloco SDK's ad view click state (not served): the clicks it recorded (none).
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui

class s_2 {
    fun c(): List<Any?> = emptyList()

    /** Hears an ad's button press; the stand-in records none. */
    fun a(button: Any?) {}
}
