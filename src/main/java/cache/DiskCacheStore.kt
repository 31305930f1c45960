package cache

import java.io.File

/** A cache of files under a directory; get answers the committed snapshot of a key. */
class DiskCacheStore(val directory: File) {
    private val committed = LinkedHashMap<String, CacheSnapshot>()

    @Synchronized
    fun get(key: String): CacheSnapshot? = committed[key]

    @Synchronized
    fun commit(entry: CacheEntry, files: List<File>) {
        committed[entry.key] = CacheSnapshot(entry, files)
    }

    @Synchronized
    fun remove(key: String) {
        committed.remove(key)
    }
}
