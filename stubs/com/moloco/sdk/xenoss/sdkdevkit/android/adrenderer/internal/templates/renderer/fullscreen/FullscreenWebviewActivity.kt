// Plain stand-in for the Moloco SDK's full-screen web-view ad activity (not served by a registry): the ad it shows, the open activity and the callback that hears how the ad ended, as the app's calls use them.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.renderer.fullscreen

import android.app.Activity
import android.os.Bundle
import java.lang.ref.WeakReference

class FullscreenWebviewActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        i = WeakReference(this)
    }

    companion object {
        /** The ad shown. */
        @JvmField var h: WeakReference<Any?> = WeakReference(null)
        /** The open activity. */
        @JvmField var i: WeakReference<FullscreenWebviewActivity?> = WeakReference(null)
        /** Hears whether the ad ended normally. */
        @JvmField var j: Any? = null
    }
}
