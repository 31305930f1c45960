// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package Ad

/** A three-part UI bundle (labels, theme, languages...); kind says which bundle it is. */
class u0 @JvmOverloads constructor(@JvmField val a: Any?, @JvmField val b: Any?, @JvmField val c: Any?, @JvmField val kind: Int = 0)
