/*
 * Runs TrackingPixels and VastEvents against a local HTTP server that records each request path.
 * The server answers 500 while a shared failure counter is still positive and 200 after that, so
 * each test sets the counter to script how many attempts fail.
 */
package tracking

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrackingPixelsTest {
    private lateinit var server: HttpServer
    private val hits: MutableList<String> = Collections.synchronizedList(ArrayList())
    private val failuresLeft = AtomicInteger(0)

    @Before
    fun startServer() {
        // Port 0 lets the system pick a free port, and url() reads it back from the bound address.
        server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        server.createContext("/") { exchange ->
            hits.add(exchange.requestURI.toString())
            // getAndDecrement reads the count before lowering it, so a count of 1 fails only the
            // first request and every later one gets 200.
            val code = if (failuresLeft.getAndDecrement() > 0) 500 else 200
            exchange.sendResponseHeaders(code, -1)
            exchange.close()
        }
        server.start()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun url(path: String) = "http://localhost:${server.address.port}$path"

    @Test
    fun pixelIsRetriedUntilItAnswers200() = runBlocking {
        failuresLeft.set(1)
        assertTrue(TrackingPixels.send(url("/q1")))
        assertEquals(listOf("/q1", "/q1"), hits)
    }

    @Test
    fun pixelGivesUpAfterTheLastAttempt() = runBlocking {
        // Failing as many attempts as the sender makes means no attempt ever sees 200.
        failuresLeft.set(TrackingPixels.MAX_ATTEMPTS)
        assertFalse(TrackingPixels.send(url("/mid")))
        assertEquals(TrackingPixels.MAX_ATTEMPTS, hits.size)
    }

    @Test
    fun errorUrlsCarryTheErrorCode() = runBlocking {
        // The [ERRORCODE] placeholder is expected to become 401, and the blank second URL must add
        // no path to the server's hits.
        VastEvents.trackError(401, listOf(url("/err?code=[ERRORCODE]"), " ")).joinAll()
        assertEquals(listOf("/err?code=401"), hits)
    }
}
