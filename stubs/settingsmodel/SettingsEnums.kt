// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package settingsmodel

enum class CloseOption { ICON, LINK }

enum class TextAlignment { LEFT, CENTER, RIGHT }
