// Plain stand-in for the OMID partner build of the offer SDK (not served by any registry): one
// registered obstruction view, held weakly.
package com.iab.omid.library.jungroup.internal

import android.view.View
import java.lang.ref.WeakReference

class f(view: View) {
    @JvmField
    val a: WeakReference<View> = WeakReference(view)
}
