/*
 * Fills a TrackingDataManager queue with track() and then passes server replies to
 * TrackingSyncManager.handleResponse. A reply that names the head's trackId removes savedCount
 * events from the front and stores lastSync. A reply naming any other id leaves the queue as it
 * is.
 */
package tracking

import app.serial2.TrackingEvent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TrackingQueueTest {
    private fun event(kind: String) = TrackingEvent(kind, "p", "c", "o", "f", "g", "s", "7", 1L, "rid", "", "")

    @Test
    fun syncResponseRemovesWhatTheServerSaved() = runBlocking {
        val queue = TrackingDataManager()
        assertTrue(queue.track(event("a")))
        // The same event right after the last one is a duplicate and is not queued.
        assertFalse(queue.track(event("a")))
        assertTrue(queue.track(event("b")))
        assertEquals(2, queue.data.pendingTracking.size)

        // The reply must name the current head's trackId. With savedCount 1, only "a" is removed
        // and "b" stays, and the lastSync string "5" is stored as 5L.
        val head = queue.data.pendingTracking[0].trackId
        TrackingSyncManager(queue).handleResponse(
            """{"s":"true","d":{"savedCount":"1","trackId":"$head","lastSync":"5"}}"""
        )
        assertEquals(listOf("b"), queue.data.pendingTracking.map { it.trackingEvent.k })
        assertEquals(5L, queue.data.lastSync)

        // A response for another head leaves the queue as it is.
        TrackingSyncManager(queue).handleResponse(
            """{"s":"true","d":{"savedCount":"1","trackId":"${head + 99}","lastSync":"6"}}"""
        )
        assertEquals(1, queue.data.pendingTracking.size)
    }
}
