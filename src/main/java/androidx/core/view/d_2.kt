package androidx.core.view

import android.view.View

/**
 * Posted on a view just set up by the consent layers (kind 3, the only kind they post): asks for
 * one more layout pass once the current one has run, as ConsentPanelView does with its toggle row.
 */
class d_2(private val view: View, private val kind: Int) : Runnable {
    override fun run() {
        view.requestLayout()
    }
}
