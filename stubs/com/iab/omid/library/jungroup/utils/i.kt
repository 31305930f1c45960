// Plain stand-in for the OMID partner build of the offer SDK (not served by any registry): its
// argument check.
package com.iab.omid.library.jungroup.utils

object i {
    /** Throws IllegalArgumentException with the message when the value is null. */
    @JvmStatic
    fun a(message: String, value: Any?) {
        if (value == null) throw IllegalArgumentException(message)
    }
}
