package diskcache

import cache.CacheEntry
import cache.DiskCacheStore
import java.io.File

/** Writes one entry's files; complete(true) commits them to the store, complete(false) drops them. */
class CacheEditor(val cache: Any, val entry: Any, val files: List<File>) {
    fun complete(success: Boolean) {
        val store = cache as DiskCacheStore
        if (success) {
            store.commit(entry as CacheEntry, files)
        } else {
            store.remove((entry as CacheEntry).key)
        }
    }
}
