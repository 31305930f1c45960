// Plain stand-in for the OMID partner build of the offer SDK (not served by any registry): only the
// members the app calls, no measurement.
package com.iab.omid.library.jungroup

import android.content.Context

object Omid {
    @JvmStatic
    fun activate(context: Context) {
        com.iab.omid.library.jungroup.a_2.a.a = true
    }

    @JvmStatic
    fun isActive(): Boolean = com.iab.omid.library.jungroup.a_2.a.a
}
