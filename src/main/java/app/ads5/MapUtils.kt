package app.ads5

/** Joins lists that may be missing. */
object MapUtils {
    /** [l1] then [l2]; a missing list counts as empty, so two missing lists give an empty one. */
    @JvmStatic
    fun merge(l1: List<Any?>?, l2: List<Any?>?): List<Any?> = (l1 ?: emptyList()) + (l2 ?: emptyList())
}
