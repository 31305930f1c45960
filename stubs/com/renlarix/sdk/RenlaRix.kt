// A plain stand-in for the RenlaRix SDK's entry class (the SDK is not served by a registry); called members only.
package com.renlarix.sdk

object RenlaRix {
    /** The stand-in starts no SDK, so the task it posts to the init listener tells it nothing. */
    @JvmStatic
    fun a(listener: SdkInitListener) {}
}
