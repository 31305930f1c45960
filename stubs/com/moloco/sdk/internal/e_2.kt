// Stand-in for the Moloco SDK's non-public attach action (not served): what runs for a view once it
// is attached to a window.
package com.moloco.sdk.internal

import android.view.View

open class e_2(private val action: (View) -> Unit) {
    companion object {
        /** Runs the handler's action for the attached view. */
        @JvmStatic
        fun a(handler: e_2, view: View) = handler.action(view)
    }
}
