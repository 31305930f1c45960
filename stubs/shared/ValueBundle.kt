// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package shared

/** Three values passed as one; the last argument of the four-argument form is a mask and unused. */
class ValueBundle(val first: Any?, val second: Any?, val third: Any?, mask: Int = 0)
