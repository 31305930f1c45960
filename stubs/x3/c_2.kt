// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package x3

/** The layers' general labels, in the order the settings give them. */
class c_2(
    @JvmField val a: String?, @JvmField val b: String?, @JvmField val c: String?, @JvmField val d: Any?,
    @JvmField val e: String?, @JvmField val f: String?, @JvmField val g: String?, @JvmField val h: String?
)
