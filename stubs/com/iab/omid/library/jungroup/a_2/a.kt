// Plain stand-in for the OMID partner build of the offer SDK (not served by any registry): the
// activation flag that Omid.activate sets.
package com.iab.omid.library.jungroup.a_2

object a {
    @JvmField
    var a: Boolean = false
}
