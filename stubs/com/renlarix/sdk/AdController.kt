// A plain stand-in for the RenlaRix SDK's ad controller (the SDK is not served by a registry):
// only the media-type functions the bundled pieces call; each gives the type's name.
package com.renlarix.sdk

import com.renlarix.sdk.network.model.AdmMediaType

object AdController {
    @JvmStatic
    fun b(type: AdmMediaType?): String? = type?.name

    @JvmStatic
    fun d(type: AdmMediaType): String = type.name

    /** What a full-screen ad tells its host when it closes. */
    interface FullscreenAdBridge {
        fun onAdClosed()
    }
}
