// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A web ad for one bid's markup: its scope [d], its controller [h] and its loaded flow [i]. The
 * stand-in loads at once.
 */
class L_2(
    @JvmField val context: Context,
    @JvmField val adm: String,
    @JvmField val service: Any?,
    @JvmField val watermark: Any?,
    @JvmField val linkHandler: Any?,
    @JvmField val transport: Any?,
) {
    @JvmField val d: CoroutineScope = MainScope()
    @JvmField val h: Controller = Controller()
    @JvmField val i: Flow<Any?> = MutableStateFlow(true)

    /** The ad's controller; [m] tells whether its page is ready. */
    class Controller {
        fun m(): Flow<Any?> = MutableStateFlow(true)
    }
}
