// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package branding

class PoweredBy(val label: String, val mask: Int)
