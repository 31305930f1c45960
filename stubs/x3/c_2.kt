// Plain stand-in for the consent platform SDK's general labels (not served by a registry), written from the app's callers.
package x3

/** The general labels of the consent layers, in the order the SDK's settings give them. */
class c_2(
    val a: Any?,
    val b: Any?,
    val c: Any?,
    val d: Any?,
    val e: Any?,
    val f: Any?,
    val g: Any?,
    val h: Any?
)
