// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package B1

/** The layers' theme: colours (a), font (b) and logo position (c). */
class q(@JvmField val a: V6.q, @JvmField val b: V6.s_2, @JvmField val c: Int)
