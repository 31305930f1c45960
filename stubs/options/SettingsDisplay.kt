// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package options

/** How the first layer offers the settings: as a link or as a button. */
enum class SettingsDisplay { LINK, BUTTON }
