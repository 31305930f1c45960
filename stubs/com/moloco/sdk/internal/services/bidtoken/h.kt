// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.services.bidtoken

/** The bid token sent with requests: its value [b]. */
class h(@JvmField val b: String)
