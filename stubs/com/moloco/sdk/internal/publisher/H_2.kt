// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher

import android.view.MotionEvent
import android.view.View
import kotlinx.coroutines.flow.MutableSharedFlow

/** Passes the overlay's touches into [touches]; the touch is not consumed. */
class H_2(@JvmField val banner: Q_2, @JvmField val overlay: View, @JvmField val touches: MutableSharedFlow<Any>) :
    View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        if (event != null) touches.tryEmit(event)
        return false
    }
}
