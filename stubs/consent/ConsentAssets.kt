// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package consent

/** The layers' assets: the logo's url, when one is set. */
class ConsentAssets(val logoUrl: String? = null)
