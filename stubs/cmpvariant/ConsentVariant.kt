// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package cmpvariant

/** The layer variant the CMP runs: plain consent, CCPA opt-out, or TCF. */
enum class ConsentVariant { DEFAULT, CCPA, TCF }
