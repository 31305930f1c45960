// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package V

/** A pair of labels: title (a) and text (b). */
class a_2(@JvmField val a: String?, @JvmField val b: String?)
