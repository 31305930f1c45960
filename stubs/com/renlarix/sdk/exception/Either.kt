// A plain stand-in for the RenlaRix SDK's result type (the SDK is not served by a registry); called members only.
package com.renlarix.sdk.exception

/** A result that is either a value or a failure. */
class Either
