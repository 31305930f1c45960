/*
 * Installs the tracking host setup first: a certificate for the host, a JVM trust store that holds
 * only that certificate, an https server that records decoded post bodies, and a CONNECT proxy
 * chosen for .example hosts. Next it writes the experiment file that turns tracking on and a queue
 * file with one kept event. It then drives Dart's start calls and polls saved() for up to 30
 * seconds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tracking

import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import `in`.mellavo.cryptogram.DartSide
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.KeyStore
import java.util.Collections
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode

/**
 * The tracking upload answered: the events an earlier session kept are posted to the tracking
 * server once Dart's session info starts the SDK, and the events the server reports saved leave
 * the queue. The upload's HTTP client resolves hosts itself, so this JVM's proxy for `*.example`
 * hosts tunnels it to a local https server holding a certificate made for the tracking host.
 */
@RunWith(RobolectricTestRunner::class)
@ConscryptMode(ConscryptMode.Mode.OFF)
class TrackingUploadServedTest {
    private val dart = DartSide()
    /**
     * This list is synchronized because the server's handler threads add to it while the test
     * thread reads it in saved().
     */
    private val posts: MutableList<String> = Collections.synchronizedList(ArrayList())

    @Test
    fun keptEventsAreUploadedAndTheSavedOnesLeaveTheQueue() {
        // The server, the proxy and the trust store are all set up before Dart starts the SDK, so
        // the upload can find them whenever it runs. The reply's trackId 1 is the one kept event's
        // trackId.
        serveTrackingHost("""{"s":"true","a":"sync","d":{"savedCount":"1","trackId":"1","lastSync":"5"}}""")
        val app = RuntimeEnvironment.getApplication()
        File(app.filesDir.parentFile, "app_flutter").apply { mkdirs() }
            .resolve("flutter-37-prod-PSUserExperiment.json")
            .writeText("""{"arr":[{"expName":"admon_tracking_infra","chosenVariant":"1"}]}""")
        // The kept event has trackId 1 and trackingIndex 1, matching the trackId and savedCount of
        // 1 in the server's answer.
        File(app.filesDir, "tracking_data.bin").writeText(
            """{"pendingTracking":[{"trackingEvent":{"k":"level_done","p":"","c":"","o":"","f":"","g":"","s":"","b":"7",""" +
                """"cc":1700000000,"rid":"","t":0},"trackId":1}],"trackingIndex":1}"""
        )
        dart.launch()
        dart.call("dartChannelInitialized", "{}")
        dart.call("adsManager", """{"action":"initAds"}""")
        // The trackingId t42 is the prefix that saved() looks for in the posted body, joined to
        // the event kind as "t42:level_done:".
        dart.call("adsManager", """{"action":"updateSessionInfo","d":"{\"hasConsent\":true,\"trackingId\":\"t42\",\"installTimestamp\":1700000000000}"}""")

        // The loop polls every 100 ms until saved() holds or the 30 seconds run out. On failure,
        // the assertion message lists every recorded post.
        val end = System.currentTimeMillis() + 30_000
        while (!saved() && System.currentTimeMillis() < end) Thread.sleep(100)
        assertTrue(posts.toString(), saved())
    }

    /**
     * The kept event was posted in a sync, and has left the queue. The store is empty until the
     * kept events are loaded, and other posts may come first, so the sync post is looked for.
     */
    private fun saved() = posts.any { it.contains("\"a\":\"sync\"") && it.contains("t42:level_done:") } &&
        TrackingManager.instance.dataStore?.data?.pendingTracking?.none { it.trackingEvent.k == "level_done" } == true

    /** An https server answering [answer] to every post, reached through a CONNECT proxy for `*.example`. */
    private fun serveTrackingHost(answer: String) {
        // Each run gets its own directory, named by nanoTime, so key files from earlier runs are
        // never read.
        val dir = File(System.getProperty("java.io.tmpdir"), "tracking-tls-${System.nanoTime()}").apply { mkdirs() }
        val keys = File(dir, "keys.p12")
        // keytool from the running JDK makes an RSA key pair whose certificate names the tracking
        // host in both the CN and the SAN. waitFor blocks until keytool exits, before the keystore
        // is loaded.
        ProcessBuilder(
            File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "t", "-keyalg", "RSA",
            "-dname", "CN=track.analytics.example", "-ext", "SAN=dns:track.analytics.example", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", keys.path, "-storepass", "secret", "-keypass", "secret"
        ).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor()
        val store = KeyStore.getInstance("PKCS12").apply { keys.inputStream().use { load(it, "secret".toCharArray()) } }
        // The client trusts exactly this certificate.
        val trust = File(dir, "trust.p12")
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("t", store.getCertificate("t"))
            trust.outputStream().use { store(it, "secret".toCharArray()) }
        }
        // The default SSL context reads these properties when it is first built. That is why they
        // are set before Dart starts the SDK's client.
        System.setProperty("javax.net.ssl.trustStore", trust.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "secret")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")

        val tls = SSLContext.getInstance("TLS").apply {
            init(KeyManagerFactory.getInstance("SunX509").apply { init(store, "secret".toCharArray()) }.keyManagers, null, null)
        }
        val server = HttpsServer.create(InetSocketAddress("localhost", 0), 0).apply {
            httpsConfigurator = HttpsConfigurator(tls)
            createContext("/") { exchange ->
                posts += URLDecoder.decode(exchange.requestBody.use { String(it.readBytes()) }, "UTF-8")
                val body = answer.toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        // The proxy listens on a free loopback port. Each accepted connection is handled on its
        // own daemon thread, so open tunnels never keep the JVM alive.
        val proxy = ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress())
        Thread {
            while (true) {
                val client = proxy.accept()
                Thread {
                    val input = client.getInputStream()
                    var headers = ""
                    // The loop reads one byte at a time until the blank line that ends the CONNECT
                    // headers. The target those headers request is ignored, and every tunnel leads
                    // to the local https server.
                    while (!headers.endsWith("\r\n\r\n")) headers += input.read().toChar()
                    val target = Socket("localhost", server.address.port)
                    // After the 200 reply, the client starts TLS through the tunnel. Two pipes
                    // then copy bytes in each direction, one on a new daemon thread and one on
                    // this connection's thread.
                    client.getOutputStream().apply { write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray()); flush() }
                    Thread { pipe(target.getInputStream(), client.getOutputStream()) }.apply { isDaemon = true }.start()
                    pipe(input, target.getOutputStream())
                }.apply { isDaemon = true }.start()
            }
        }.apply { isDaemon = true }.start()
        // Only hosts ending in .example go to the proxy; every other URI connects directly.
        ProxySelector.setDefault(object : ProxySelector() {
            override fun select(uri: URI): List<Proxy> =
                if (uri.host?.endsWith(".example") == true) listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("localhost", proxy.localPort)))
                else listOf(Proxy.NO_PROXY)

            override fun connectFailed(uri: URI?, sa: SocketAddress?, ioe: IOException?) {}
        })
    }

    /**
     * The pipe copies until the source ends and then closes the other side, so the peer sees the
     * end of the stream. An IOException from either socket closing simply ends the pipe.
     */
    private fun pipe(from: InputStream, to: OutputStream) {
        try { from.copyTo(to); to.close() } catch (_: IOException) {}
    }
}
