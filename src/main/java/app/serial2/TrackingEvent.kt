/*
 * Serializable record of string fields plus a Long cc and an Int t, with toKey building a
 * colon-separated identity string from most of them.
 */
package app.serial2

import kotlinx.serialization.Serializable

@Serializable
data class TrackingEvent(
    val k: String,
    val p: String,
    val c: String,
    val o: String,
    val f: String,
    val g: String,
    val s: String,
    val b: String,
    val cc: Long,
    val rid: String,
    val t: Int,

    val co: String = "",
    val oid: String = "",
) {
    /**
     * Builds an event with t fixed at 0, while co and oid must be passed here even though the
     * primary constructor defaults them.
     */
    constructor(
        k: String,
        p: String,
        c: String,
        o: String,
        f: String,
        g: String,
        s: String,
        b: String,
        cc: Long,
        rid: String,
        co: String,
        oid: String,
    ) : this(
        k,
        p,
        c,
        o,
        f,
        g,
        s,
        b,
        cc,
        rid,
        0,
        co,
        oid,
    )

    fun toKey(): String {
        // Joins fields with colons, leaving out b and t, so events differing only there share a
        // key; rid "r", others "x", empty co and oid, cc 5 gives "r:x:x:x:x:x:x:x:::5".
        return "$rid:$k:$p:$c:$o:$f:$g:$s:$co:$oid:$cc"
    }
}
