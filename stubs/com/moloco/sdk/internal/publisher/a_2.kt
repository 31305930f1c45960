// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher

/** A timer of an ad; [b] hears the time passed in milliseconds. */
class a_2 {
    fun b(millis: Long): Any? = Unit
}
