// A plain stand-in for the RenlaRix SDK's full-screen content controller (the SDK is not served by a registry): called members only.
package com.renlarix.sdk.fullscreen

open class BaseContentController {
    /** Hears the content's events. */
    interface ContentListener

    /** The listener last handed over when the content closed, null before any. */
    var closedListener: ContentListener? = null

    companion object {
        @JvmStatic
        fun a(controller: BaseContentController, listener: ContentListener?) {
            controller.closedListener = listener
        }
    }
}
