/*
 * Deletes each entry listed at the storage root whose name differs from the current etag prefix,
 * removing other versions and staging entries.
 */
package cyvonix

import storage.FileCacheStorage

internal class StaleEtagRemover(val cache: CyvoNix) {
    suspend fun removeStale() {
        val prefix = cache.getEtagPrefix()
        val fileStorage = cache.fileStorage as FileCacheStorage
        val files = fileStorage.listFiles("")
        files.filter { it != prefix }.forEach {
            fileStorage.delete(it)
        }
    }
}
