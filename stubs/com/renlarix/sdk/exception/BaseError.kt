// A plain stand-in for the RenlaRix SDK's error type (the SDK is not served by a registry); called members only.
package com.renlarix.sdk.exception

/** A failure the SDK reports, with its [message]. */
open class BaseError(message: String? = null) : Exception(message)
