// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package session

/** The consent session a layer callback is handed with the layer's data, when one is open. */
class SessionInfo
