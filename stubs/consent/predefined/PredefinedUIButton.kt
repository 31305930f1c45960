// Plain stand-in for the consent SDK's predefined-UI button (not served by a registry), under the
// name the app's code imports; called members only.
package consent.predefined

/** A button of the consent layers' footer: its label and what it does. */
class PredefinedUIButton(val label: String, val type: PredefinedUIButtonType)

/** What a consent-layer button does. */
enum class PredefinedUIButtonType { ACCEPT_ALL, DENY_ALL, OK, SAVE, MORE }
