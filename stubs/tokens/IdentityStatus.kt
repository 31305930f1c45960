// Plain stand-in for the UID2 identity SDK's identity status (not served by a registry), written from the app's callers.
package tokens

enum class IdentityStatus { ESTABLISHED, REFRESHED, EXPIRED, NO_IDENTITY, INVALID, REFRESH_EXPIRED, OPT_OUT }
