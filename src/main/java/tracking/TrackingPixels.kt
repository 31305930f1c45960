package tracking

import app.ad.support.HttpRetryCheck
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Fires tracking pixels (VAST impression, event, click and error URLs) in the background. Each URL
 * is requested with GET until it answers 200, at most [MAX_ATTEMPTS] times with exponential
 * backoff (see [HttpRetryCheck]). Blank URLs are skipped.
 */
object TrackingPixels {
    const val MAX_ATTEMPTS = 3

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** Starts one request per URL and returns the jobs. */
    @JvmStatic
    fun fire(urls: List<String>?): List<Job> =
        urls.orEmpty().filter { it.isNotBlank() }.map { url ->
            scope.launch { send(url) }
        }

    /** Requests [url] with retries; true once it answered 200. */
    suspend fun send(url: String): Boolean = HttpRetryCheck(url.trim(), Ref.IntRef(), MAX_ATTEMPTS).invoke()
}

/** VAST error reporting: the code takes the place of the [ERRORCODE] macro in each error URL. */
object VastEvents {
    @JvmStatic
    fun trackError(code: Int, urls: List<String>?): List<Job> =
        TrackingPixels.fire(urls.orEmpty().map { it.replace("[ERRORCODE]", code.toString()) })
}

fun fireErrorUrls(code: Int, urls: List<String>?) = VastEvents.trackError(code, urls)

fun fireErrors(code: Int, urls: List<String>?) = VastEvents.trackError(code, urls)

fun fireTrackingUrls(urls: List<String>?) = TrackingPixels.fire(urls)

fun fireEvents(urls: List<String>?) = TrackingPixels.fire(urls)

fun fireClickUrls(urls: List<String>?) = TrackingPixels.fire(urls)

fun fireClicks(urls: List<String>?) = TrackingPixels.fire(urls)

fun fireImpressionUrls(urls: List<String>?) = TrackingPixels.fire(urls)

fun fireImpressions(urls: List<String>?) = TrackingPixels.fire(urls)
