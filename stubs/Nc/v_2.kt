// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package Nc

/** The first layer's CCPA toggle: its label (b). */
class v_2(val b: String)
