// Stand-in for the Moloco SDK's non-public attach listener (not served): it waits for the view to
// be attached, then stops listening and runs the handler once for the target.
package com.moloco.sdk.internal

import android.view.View

class d_2(private val view: View, private val handler: e_2, private val target: View) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        e_2.a(handler, target)
    }

    override fun onViewDetachedFromWindow(v: View) {
    }
}
