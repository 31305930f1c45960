/*
 * Reads an etag cache kept as file names: the first name under a subclass's key directory packs
 * the etag and the max age, joined by "@#$". buildHeaders and getCacheMaxAge split that name, and
 * readResponseBody opens the file it names.
 */
package etag.cache

import app.logging.Logger2
import errors.AppException
import cyvonix.CyvoNix as StorageCyvoNix
import java.io.File
import storage.FileStorage

internal abstract class CyvoNix(val logger: Logger2, val cyvoNixStorage: StorageCyvoNix) {

    companion object {}

    abstract fun getKey(): String

    fun buildHeaders(): Map<String, String> {
        // The split is literal, so "abc@#$60" gives ["abc", "60"]; an empty name gives [""], so
        // parts[0] still exists.
        val parts = getEtagValue().split("@#$")
        val etagValue = parts[0]

        return if (etagValue.isNotBlank()) {
            mapOf("If-None-Match" to etagValue)
        } else {
            emptyMap()
        }
    }

    fun getCacheMaxAge(): Long {
        return try {
            val parts = getEtagValue().trim().split("@#$")
            // Without a separator, parts[1] throws; the catch below turns that into a max age of
            // 0.
            parts[1].toLongOrNull() ?: 0L
        } catch (e: Exception) {
            0L
        }
    }

    fun readResponseBody(): String {
        val adUnitName = getKey()
        val rawEtag = getEtagValue()
        // Slashes become underscores so the entry stays one path segment under the key directory.
        val storedEtag = rawEtag.trim().replace("/", "_")
        val key = "${cyvoNixStorage.etagKeyFor(adUnitName)}/$storedEtag"
        val fileStorage = cyvoNixStorage.fileStorage as FileStorage
        return runCatching { File(fileStorage.baseDirectory(), key).readText(Charsets.UTF_8) }.getOrNull()
            ?: throw AppException("Failed to read from cache, key: $adUnitName", null, 0)
    }

    fun getEtagValue(): String {
        val adUnitName = getKey()
        val key = cyvoNixStorage.etagKeyFor(adUnitName)
        // Only the first file name under the key directory is used, as stored (the tag as the server
        // sent it, then "@#$" and the expiry). Empty string when there is none.
        val tag = (cyvoNixStorage.fileStorage as FileStorage).listFileNames(key).firstOrNull()
        return tag ?: ""
    }
}
