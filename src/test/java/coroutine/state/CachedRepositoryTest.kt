/*
 * Runs a CachedRepository subclass keyed settings-en against a CyvoNix cache kept on disk under
 * the app's cache directory. fetchContent is fed three canned outcomes in turn. The lambda passed
 * to fetchContent stands in for the network call. It records what buildHeaders returns at that
 * moment, which shows what the repository kept from the previous call. Warnings are collected to
 * check the failure path.
 */
package coroutine.state

import app.coroutines.TaskDispatcher
import app.errors.LogEvent
import app.factory.NetworkStrategy
import app.http.HttpResponse
import app.logging.Logger2
import cyvonix.CyvoNix
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.FileCacheStorage
import java.io.File

/** The settings fetch's ETag cache: a 200 is kept under its tag, the tag goes back as If-None-Match, a 304 or a failure answers from the cache. */
@RunWith(RobolectricTestRunner::class)
class CachedRepositoryTest {
    private val warnings = mutableListOf<String>()
    private val logger = object : Logger2 {
        override fun logInfo(s: String, throwable: Throwable?) {}
        override fun logWarning(s: String, throwable: Throwable?) { warnings.add(s) }
        override fun logError(s: String, throwable: Throwable?) {}
        override fun log(event: LogEvent) {}
    }

    @Test
    fun settingsAnswerFromTheEtagCacheOn304AndOnFailure() {
        val root = File(RuntimeEnvironment.getApplication().cacheDir, "etag-test")
        val cache = CyvoNix(FileCacheStorage(root), TaskDispatcher(Dispatchers.Default, Dispatchers.Default))
        // The version names the etag directory, etags-v1, which the final assertion lists.
        cache.version = "v1"
        val repository = object : CachedRepository<String>(logger, cache, NetworkStrategy()) {
            override fun getKey() = "settings-en"
        }
        val sentHeaders = mutableListOf<Map<String, String>>()
        val body = """{"settingsId":"Xq1settings"}"""

        val first = runBlocking {
            repository.fetchContent(false) {
                sentHeaders.add(repository.buildHeaders())
                // The ETag is quoted and contains a slash; the next request sends it back with the
                // slash turned into an underscore, as the header assertion shows.
                HttpResponse(200, body, mapOf("etag" to "\"abc/1\"", "cache-control" to "max-age=60"))
            }
        }
        val second = runBlocking {
            repository.fetchContent(false) {
                sentHeaders.add(repository.buildHeaders())
                HttpResponse(304, "", emptyMap())
            }
        }
        // An IOException falls back to the cached body and logs one warning, while the 304 before
        // it logged none.
        val third = runBlocking { repository.fetchContent(false) { throw java.io.IOException("offline") } }

        assertEquals(listOf(body, body, body), listOf(first, second, third))
        assertEquals(listOf(emptyMap(), mapOf("If-None-Match" to "\"abc_1\"")), sentHeaders)
        assertEquals(listOf("Failed to fetch settings-en, using the cached copy"), warnings)
        // After all three fetches exactly one cache file remains, named by the key.
        assertEquals(listOf("settings-en"), FileCacheStorage(root).listFiles("etags-v1"))
    }
}
