// Plain stand-in for Coil's disk LRU cache, which the library keeps internal; called members only.
package disk

import okio.FileSystem
import okio.Path

/** A disk cache on [fileSystem]; the stand-in keeps no journal, so a completed edit only clears the entry's editor. */
class DiskLruCache(@JvmField val fileSystem: FileSystem) {
    companion object {
        @JvmStatic
        fun completeEdit(cache: DiskLruCache, editor: Any, success: Boolean) {
            synchronized(cache) {}
        }
    }
}

/** One cache entry: the files an editor writes and the editor writing them now. */
class Entry(@JvmField val dirtyFiles: List<Path>) {
    @JvmField
    var currentEditor: Any? = null
}
