/*
 * Persists etag responses as files under a versioned prefix in file cache storage. Each key gets
 * its own directory, and the file name inside it carries the cleaned etag and an expiry timestamp,
 * while the file content is the response body.
 */
package cyvonix

import storage.FileCacheStorage
import storage.FileStorage
import app.coroutines.TaskDispatcher
import datetime.DateTime
import etag.cache.EtagHolder
import java.io.File

internal class CyvoNix(
    val fileStorage: FileStorage,
    private val dispatcher: TaskDispatcher
) {

    @JvmField
    var version: String? = null

    /**
     * A null version is rendered as "null", giving "etags-null"; version "2" gives "etags-2".
     */
    fun getEtagPrefix(): String {
        return "$ETAGS-${version}"
    }

    fun getStagingPrefix(): String {
        return "${ETAGS}-${STAGING}-${version}"
    }

    fun etagKeyFor(key: String): String {
        return getEtagPrefix() + "/" + key
    }

    fun store(etagHolder: EtagHolder) {
        val etag = etagHolder.etagValue
        val cacheMaxAge = etagHolder.cacheMaxAge
        val key = etagKeyFor(etagHolder.etagKey)
        // Throws ClassCastException if the storage is not a FileCacheStorage.
        val storage = fileStorage as FileCacheStorage
        // Clears the key's earlier entry before writing the new one.
        storage.delete(key)
        val file = File(
            storage.rootDir(),
            key
        )
        file.mkdirs()

        // A null etag becomes empty, and slashes become underscores so the value cannot add path
        // segments.
        val cleanValue = (etag ?: "").trim().replace("/", "_")
        // cleaned etag value and expiry stamp, separated by "@#$"
        val finalKey = key + "/" + cleanValue + "@#$" + DateTime().plus(13, cacheMaxAge).toMillis()
        val writable = etagHolder.responseBody
        // Write failures are swallowed, leaving the key's directory without a value file.
        runCatching {
            File(storage.rootDir(), finalKey)
                .writeText(writable)
        }
    }

    companion object {
        private const val ETAGS = "etags"
        private const val STAGING = "staging"
    }
}
