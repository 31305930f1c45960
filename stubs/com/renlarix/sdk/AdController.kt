// A plain stand-in for the RenlaRix SDK's ad controller (the SDK is not served by a registry):
// only the members the bundled pieces call: the media-type functions give the type's name, the
// load-result steps answer Unit.
package com.renlarix.sdk

import com.renlarix.sdk.exception.BaseError
import com.renlarix.sdk.internal.repository.ParsedAdMarkupResponse
import com.renlarix.sdk.network.model.AdmMediaType

object AdController {
    @JvmStatic
    fun b(type: AdmMediaType?): String? = type?.name

    @JvmStatic
    fun d(type: AdmMediaType): String = type.name

    /** The failure step for [error]; the stand-in loads nothing, so there is nothing to undo. */
    @JvmStatic
    fun f(controller: AdController, error: BaseError?): Any = Unit

    /** The success step for [response]; the stand-in renders nothing from it. */
    @JvmStatic
    fun e(controller: AdController, response: ParsedAdMarkupResponse?): Any = Unit

    /** The second failure step for [error]; nothing to undo in the stand-in. */
    @JvmStatic
    fun a(controller: AdController, error: BaseError?): Any = Unit

    /** The second success step for [response]; the stand-in renders nothing from it. */
    @JvmStatic
    fun c(controller: AdController, response: ParsedAdMarkupResponse?): Any = Unit

    /** What a full-screen ad tells its host when it closes. */
    interface FullscreenAdBridge {
        fun onAdClosed()
    }
}
