/*
 * Starts the JDK HttpServer on a free local port with one context. The context records the request
 * method and raw body, then replies with fixed JSON at a status the test can set. requestInsecure
 * must send one form field, data, holding URL-encoded JSON with c, a and d keys. Answer records
 * which callback ran and with what.
 */
package app.download

import callback.ResultCallback
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The tracking upload: one form POST whose "data" field holds the queued events, against a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class InsecureRequesterTest {
    /**
     * A new server is started before and stopped after each test.
     */
    private lateinit var server: HttpServer
    /**
     * The handler reads this when it replies, so a test sets it before the request.
     */
    private var status = 200
    private var method: String? = null
    private var form: String? = null

    private class Answer : ResultCallback {
        var body: String? = null
        var failure: String? = null
        override fun onSuccess(body: String?) { this.body = body }
        override fun onFailure(reason: String?) { failure = reason }
    }

    @Before
    fun start() {
        // Port 0 lets the system choose a free port; url() reads back the chosen one.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/tracking/rest") { exchange ->
            method = exchange.requestMethod
            // The whole body is read before the reply is sent.
            form = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val reply = "{\"ok\":1}".toByteArray()
            exchange.sendResponseHeaders(status, reply.size.toLong())
            exchange.responseBody.use { it.write(reply) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun url() = "http://localhost:${server.address.port}/tracking/rest"

    @Test
    fun postsTheEventsAsOneFormFieldAndHandsBackTheBody() = runBlocking {
        // linkedMapOf keeps the entries in insertion order.
        val params = linkedMapOf("tr" to "events", "tid" to "5")
        val answer = Answer()
        // The last string is the user param JSON: its tid 9 clashes with the map's tid, and its u
        // 7 does not.
        InsecureRequester.instance.requestInsecure(url(), "track", "sync", params, "{\"tid\":\"9\",\"u\":7}", answer)

        assertEquals("POST", method)
        // Strip the "data=" prefix and URL-decode the value, so a form like data=%7B... becomes
        // the JSON object.
        val data = Json.parseToJsonElement(URLDecoder.decode(form!!.removePrefix("data="), "UTF-8")).jsonObject
        assertEquals("track", data["c"]!!.jsonPrimitive.content)
        assertEquals("sync", data["a"]!!.jsonPrimitive.content)
        val d = data["d"]!!.jsonObject
        assertEquals("events", d["tr"]!!.jsonPrimitive.content)
        // The caller's own entry wins; the user param only fills a gap.
        assertEquals("5", d["tid"]!!.jsonPrimitive.content)
        // u exists only in the user param and is filled into d. Its number 7 reads back as the
        // content "7".
        assertEquals("7", d["u"]!!.jsonPrimitive.content)
        assertEquals("{\"ok\":1}", answer.body)
        assertNull(answer.failure)
    }

    @Test
    fun aServerErrorIsReportedWithItsStatus() = runBlocking {
        status = 500
        val answer = Answer()
        // With an empty user param, only the map's entry goes into d.
        InsecureRequester.requestInsecure(url(), "track", "sync", linkedMapOf("tr" to "x"), "", answer)
        // The failure text is "HTTP " plus the status, and the body callback never runs.
        assertEquals("HTTP 500", answer.failure)
        assertNull(answer.body)
    }
}
