// Plain stand-in for the consent platform SDK's details sections (not served by a registry), written from the app's callers.
package r7

/**
 * A section of a details page: its title (a), text (b), link (c) and entries (d). The last
 * argument marks the parts the caller leaves out (2 the text, 4 the link, 8 the entries), which
 * it passes as null.
 */
class o_2(val a: String?, val b: String?, val c: Any?, val d: List<*>?, val leftOut: Int)

/** A section of events: its title (a), its events (b) and the labels of their two columns (c, d). */
class m_2(val a: String?, val b: List<j>, val c: String?, val d: String?)

/** One event of an events section. */
class j(val a: String, val b: String, val c: String)
