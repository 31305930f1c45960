// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.service_locator

/** The shared transport. */
object k {
    @JvmStatic
    fun b(): Any? = null
}
