// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.publisher

/** A bid's ad data as the ad holders keep it. */
class C_2(@JvmField val a: Any)
