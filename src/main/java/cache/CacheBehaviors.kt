package cache

/**
 * Settings cache behaviours kept as numbers (1 use the cache, 2 skip the cache lookup, 3 ignore
 * expiry); two behaviours are the same when their numbers are equal.
 */
object CacheBehaviors {
    @JvmStatic
    fun isSame(behavior: Int, other: Int): Boolean = behavior == other
}
