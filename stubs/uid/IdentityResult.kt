// Plain stand-in for the UID2 identity SDK's results (not served by a registry), written from the app's callers.
package uid

/** The end of an identity generation: a success or a failure with its error. */
open class IdentityResult

class IdentitySuccess : IdentityResult()

class IdentityFailure(val error: Any?) : IdentityResult()

/** Thrown when the SDK is used before it was initialised. */
class IdentityNotInitializedException(val kind: Int) : Exception("identity SDK not initialised")
