package cache

/** One entry of the disk cache, named by its key. */
class CacheEntry(val key: String)
