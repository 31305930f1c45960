// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher.nativead.model

/** A native ad's four tracker lists. */
class n_2(
    @JvmField val a: List<Any?>?,
    @JvmField val b: List<Any?>?,
    @JvmField val c: List<Any?>?,
    @JvmField val d: List<Any?>?,
)
