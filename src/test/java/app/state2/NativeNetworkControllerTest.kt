/*
 * Starts 3000 requests on a NativeNetworkController whose coroutines are children of a single
 * parent Job. It waits for all of them, then checks that the requests map holds one entry per
 * request id.
 */
package app.state2

import app.js.JsEngine
import app.sdk.util.AndroidEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The network controller the script calls request and abortRequest on. */
@RunWith(RobolectricTestRunner::class)
class NativeNetworkControllerTest {
    @Test
    fun keepsAnEntryForEachRequestFinishingAtOnce() {
        val parent = Job()
        val controller = NativeNetworkController(AndroidEnvironment(), JsEngine(), CoroutineScope(parent))
        val count = 3000
        // The ids r0 to r2999 are all distinct, so the map size must equal count; the URL is not
        // valid, so every request can end at nearly the same moment.
        for (i in 0 until count) controller.request("r$i", "not a url", null, "GET", "{}", "done")
        // Joining every child of parent makes sure all launched work has ended before the size is
        // read.
        runBlocking { parent.children.forEach { it.join() } }
        assertEquals(count, controller.requests.size)
    }
}
