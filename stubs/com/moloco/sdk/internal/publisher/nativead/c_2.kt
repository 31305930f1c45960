// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher.nativead

/** A native ad's click handler; the stand-in opens nothing. */
class c_2 {
    fun handleGeneralAdClick() {}
}
