// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package P4

/** A button's colours: text (a), background (b), and its corner radius (c). */
class i(@JvmField val a: String, @JvmField val b: String, @JvmField val c: Int) {
    /** The names the consent theme (theme.UCButtonCustomization) reads them under. */
    val textColor: String get() = a
    val backgroundColor: String get() = b
    val cornerRadius: Int get() = c
}
