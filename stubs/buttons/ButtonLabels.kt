// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package buttons

class ButtonLabels(val acceptAll: String, val denyAll: String, val manageSettings: String, val save: String)
