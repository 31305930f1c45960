// A plain stand-in for the RenlaRix SDK's core implementation (the SDK is not served by a registry); called members only.
package com.renlarix.sdk

import com.renlarix.sdk.exception.Either

class RenlaRixImpl {
    companion object {
        /** The stand-in keeps no state, so a result handed to it changes nothing. */
        @JvmStatic
        fun a(self: RenlaRixImpl, result: Either) {}
    }
}
