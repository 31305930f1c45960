// Plain stand-in for the consent platform SDK's label pair (not served by a registry), written from the app's callers.
package V

/** A label pair: its text (a) and its title (b). */
class a_2(val a: String, val b: String)
