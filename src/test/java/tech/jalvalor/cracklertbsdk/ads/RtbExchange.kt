@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tech.jalvalor.cracklertbsdk.ads

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.lorvotro.CryptoUtil
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLConnection
import java.net.URLStreamHandler
import java.util.Collections
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.robolectric.shadows.ShadowLooper
import tech.jalvalor.core_sdk.core.AdRequestInfo
import tech.jalvalor.core_sdk.core.SdkConfig
import tech.jalvalor.core_sdk.core.SdkDataRepository
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.renmevel.data.response.BidResponse

/**
 * The RTB exchange and the ad's trackers, served on this machine with no network. The RTB SDK
 * posts its bid request to a fixed placeholder host (https://api.bidder.example/), with no setting
 * for it, so this JVM's https requests to `*.example` hosts go to a local server (any other https
 * request fails as offline): the bid request is answered with [bid], encrypted with the bidder's
 * key as the SDK expects, and every other request (the trackers) is recorded as host + path and
 * answered 200. One per test class (the URL handler is the JVM's).
 */
class RtbExchange(private val bid: BidResponse) {
    /** "api.bidder.example REWARDED" for a bid request, "t.example/q1" for a tracker. */
    val hits: MutableList<String> = Collections.synchronizedList(ArrayList())

    /** Trackers ("t.example/q1") answered 500 the first time they are requested, then 200. */
    val failOnce: MutableSet<String> = Collections.synchronizedSet(HashSet())

    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            exchange.requestBody.use { it.readBytes() }
            val host = exchange.requestHeaders.getFirst("X-Example-Host")
            val body = if (host == "api.bidder.example") {
                hits += "$host ${exchange.requestURI.query.substringAfter("Ad-Format-Type=")}"
                CryptoUtil.encrypt(Json.encodeToString(BidResponse.serializer(), bid), KEY)
            } else {
                hits += "$host${exchange.requestURI.path}"
                ByteArray(0)
            }
            val failed = host != "api.bidder.example" && failOnce.remove("$host${exchange.requestURI.path}")
            exchange.sendResponseHeaders(if (failed) 500 else 200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    init {
        URL.setURLStreamHandlerFactory { protocol ->
            if (protocol != "https") null else object : URLStreamHandler() {
                override fun openConnection(url: URL): URLConnection {
                    if (!url.host.endsWith(".example")) throw IOException("offline")
                    return URL("http", "localhost", server.address.port, url.file).openConnection()
                        .apply { setRequestProperty("X-Example-Host", url.host) }
                }
            }
        }
    }

    /** Waits up to 10 s until every one of [wanted] has been requested. */
    fun await(vararg wanted: String): Boolean {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (synchronized(hits) { hits.containsAll(wanted.toList()) }) return true
            Thread.sleep(20)
        }
        return false
    }

    companion object {
        /** Runs the main looper until the RTB SSP's start has started the RTB SDK, for at most 10 s. */
        fun awaitRtbSdk(): Boolean {
            val end = System.currentTimeMillis() + 10_000
            while (!CrackleRtbSdk.isInitialized() && System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper()
                Thread.sleep(20)
            }
            return CrackleRtbSdk.isInitialized()
        }

        /** The bidder's AES key, which the SDK shares with it. */
        private val KEY = "REPLACE_WITH_KEY".toByteArray()

        private val Context.settings by SdkDataRepository.dataStoreDelegate

        /**
         * The in-house SDK's stored settings, as the server would leave them: the RTB SSP ("10")
         * named for start, and [units] served by it.
         */
        fun storeSettings(context: Context, vararg units: AdRequestInfo) = runBlocking {
            val config = SdkConfig(enabled = true, entries = units.map { it.copy(sspIds = listOf("10")) }, token = "10")
            context.settings.edit { it[SdkDataRepository.adUnitsKey] = SdkDataRepository.json.encodeToString(SdkConfig.serializer(), config) }
        }

        /** A bid of 2.5 USD for [adm], with its own impression and click trackers. */
        fun bid(adm: String, width: Int = 0, height: Int = 0) = BidResponse(
            2.5, adm, "USD", "dsp", width, height, "https://bidder.example/click", "https://bidder.example/imp",
            "", "", "", "", 60_000, 0, ""
        )
    }
}
