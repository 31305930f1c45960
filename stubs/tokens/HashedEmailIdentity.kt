// Plain stand-in for the UID2 identity SDK's hashed e-mail identity (not served by a registry), written from the app's callers.
package tokens

/** A user's identity given as the hash of a normalised e-mail address. */
class HashedEmailIdentity(var hash: String)
