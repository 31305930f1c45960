// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package layout

/** A link of the first layer was clicked: which one (null for the message's link) and the consent shown then. */
data class LinkClickEvent(val index: Int?, val defaultConsent: Boolean)
