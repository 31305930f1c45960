// Plain stand-in for the Moloco SDK class of this name (not served by a registry), written from the app's callers.
package com.moloco.sdk.internal.services

import android.content.Context

/** A service over the app's context [a]. */
class s_2(@JvmField val a: Context)
