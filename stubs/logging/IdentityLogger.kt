// Plain stand-in for the UID2 identity SDK's logger (not served by a registry), written from the app's callers.
package logging

/** Logs the SDK's steps when enabled. */
class IdentityLogger(val enabled: Boolean) {
    val isEnabled: Boolean get() = enabled
}
