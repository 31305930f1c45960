package app.ads8

import android.app.Activity
import android.content.Context
import androidx.datastore.preferences.core.edit
import com.sun.net.httpserver.HttpServer
import examples.MaxCustomNetworkHost
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.Collections
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.SdkDataRepository

/** The in-house SDK's settings store, which its start reads back. */
private val Context.crackleSettings by SdkDataRepository.dataStoreDelegate

/**
 * The in-house SDK's own server calls from its start: the ad-unit map and the error log upload.
 * This JVM's https requests to the SDK's hosts go to a local server (any other https request fails
 * as offline), which records them and answers from [answers].
 */
@RunWith(RobolectricTestRunner::class)
class CrackleServerFetchTest {
    companion object {
        /** "GET host/path?query body" per request. */
        val hits: MutableList<String> = Collections.synchronizedList(ArrayList())

        /** Answers (code, body) by path, taken in order; the last one stays. */
        val answers: MutableMap<String, MutableList<Pair<Int, String>>> = Collections.synchronizedMap(HashMap())

        init {
            val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
                createContext("/") { exchange ->
                    val body = exchange.requestBody.use { String(it.readBytes()) }
                    hits += "${exchange.requestMethod} ${exchange.requestHeaders.getFirst("X-Host")}${exchange.requestURI} $body"
                    val queue = answers[exchange.requestURI.path]
                    val (code, text) = queue?.let { synchronized(it) { if (it.size > 1) it.removeAt(0) else it[0] } } ?: (404 to "")
                    exchange.sendResponseHeaders(code, if (text.isEmpty()) -1 else text.length.toLong())
                    exchange.responseBody.use { it.write(text.toByteArray()) }
                }
                start()
            }
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(url: URL): URLConnection {
                        if (url.host != "hb.crackle.co.in" && !url.host.endsWith(".example")) throw IOException("offline")
                        return URL("http", "localhost", server.address.port, url.file).openConnection()
                            .apply { setRequestProperty("X-Host", url.host) }
                    }
                }
            }
        }
    }

    private val map = "GET hb.crackle.co.in/user-module/v4/getAppIdAdUnitsMap?appId=in.mellavo.cryptogram&country=default&version=1.0.2"
    private val logs = "POST adnetwork.example/logger/v1/saveAdFailLog"

    /** The SDK started through the MAX adapter on stored settings that switch it on. */
    private fun start() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        runBlocking {
            activity.crackleSettings.edit {
                it[SdkDataRepository.adUnitsKey] = SdkDataRepository.jsonParser.encodeToString(SdkConfig.serializer(), SdkConfig(enabled = true))
            }
        }
        val host = MaxCustomNetworkHost("tech.jalvalor.mediation.max.CrackleMediationAdapter", activity)
        host.initialize()
        assertTrue(host.events.toString(), host.await("onCompletion INITIALIZED_SUCCESS crackle"))
    }

    /** Waits up to 15 s until [count] requests start with [prefix]. */
    private fun awaitHits(prefix: String, count: Int = 1): Boolean {
        val end = System.currentTimeMillis() + 15_000
        while (synchronized(hits) { hits.count { it.startsWith(prefix) } } < count && System.currentTimeMillis() < end) Thread.sleep(50)
        return synchronized(hits) { hits.count { it.startsWith(prefix) } } >= count
    }

    /** The map is asked for with the app's id; a failed answer is retried after the back-off. */
    @Test
    fun fetchesTheAdUnitMapAgainAfterAFailedAnswer() {
        hits.clear()
        answers["/user-module/v4/getAppIdAdUnitsMap"] = mutableListOf(500 to "", 200 to "x:y")
        start()
        assertTrue(hits.toString(), awaitHits(map, 2))
    }

    /** A map the SDK cannot read is logged; the queued log is posted to the log host and leaves the queue. */
    @Test
    fun uploadsTheQueuedErrorLog() {
        hits.clear()
        answers["/user-module/v4/getAppIdAdUnitsMap"] = mutableListOf(200 to "x:y")
        answers["/logger/v1/saveAdFailLog"] = mutableListOf(200 to "[]")
        start()
        assertTrue(hits.toString(), awaitHits(logs))
        assertTrue(hits.toString(), hits.any { it.startsWith(logs) && it.contains("GET_API_SAVE_ERROR_EXCEPTION") })
        val end = System.currentTimeMillis() + 5_000
        while (RemoteErrorLogger.errorLogList.isNotEmpty() && System.currentTimeMillis() < end) Thread.sleep(50)
        assertTrue(RemoteErrorLogger.errorLogList.toString(), RemoteErrorLogger.errorLogList.isEmpty())
    }
}
