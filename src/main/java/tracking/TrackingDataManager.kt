/*
 * Keeps the in-memory tracking store. Each accepted event gets a wrapping index, joins the pending
 * queue and enters a bounded history of recent events. Callers remove acknowledged events from the
 * head of the pending queue with discardTracked. save snapshots the store and writes it as JSON in
 * the background. save is serialized by saveMutex and takes mutex only while copying, so the lock
 * order is saveMutex then mutex.
 */
package tracking

import app.download.CoroutineLauncher
import app.download.Logger2
import app.download.WriteFileTask
import app.serial2.TrackingDataStore
import app.serial2.TrackingEvent
import app.serial2.TrackingMetadata
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.json.Json

class TrackingDataManager {

    var data = TrackingDataStore()
    @Volatile
    private var dirty = false

    // Serializes save() calls
    private val saveMutex = Mutex()
    // Guards data and the duplicate-detection state
    internal val mutex = Mutex()

    /**
     * Keys of up to the 100 most recent accepted events, oldest first.
     */
    private val recentTrackIds = mutableListOf<String>()
    private val duplicateCounts = mutableMapOf<String, Int>()

    suspend fun track(event: TrackingEvent): Boolean {
        mutex.lock()
        try {
            val trackId = event.toKey()
            // Only the immediately preceding key is compared, so A, B, A is accepted while A, A
            // rejects the second. Repeats are counted per event.k, not per full key.
            if (recentTrackIds.isNotEmpty() && recentTrackIds.last() == trackId) {
                val currentCount = duplicateCounts[event.k] ?: 0
                duplicateCounts[event.k] = currentCount + 1
                Logger2.debug("Util:", "Tracking: TrackingDataManager: Duplicate tracking detected: ${event.k}")
                return false
            }
            recentTrackIds.add(trackId)
            if (recentTrackIds.size > 100) recentTrackIds.removeAt(0)
            // Wraps to 0 after 9999999, so indexes restart and are not unique over a long run.
            val newTrackIndex = (data.trackingIndex + 1) % 10000000
            data = data.copy(trackingIndex = newTrackIndex)
            data.pendingTracking.add(TrackingMetadata(event, newTrackIndex))
            val list = data.lastNTracking
            val sz = data.lastNTrackingCount
            // Ring buffer of the last 500 events; an oversized list is reset
            var newCount = 0
            // Example: with 500 entries and a count of 1203, slot 1203 % 500 = 203 is overwritten
            // and the count becomes 1204. An oversized list leaves a count of 0.
            if (list.size > 500) { list.clear(); list.add(event) }
            else {
                if (list.size == 500) list[sz % 500] = event
                else list.add(event)
                newCount = sz + 1
            }
            data = data.copy(lastNTracking = list, lastNTrackingCount = newCount)
            dirty = true
            return true
        } finally { mutex.unlock() }
    }

    suspend fun discardTracked(count: Int, trackId: Int) {
        mutex.lock()
        try {
            if (data.pendingTracking.isNotEmpty()) {
                val firstTrackId = data.pendingTracking[0].trackId
                // Nothing is removed unless the queue head is the entry the caller names, so a
                // stale acknowledgement cannot drop newer events.
                if (firstTrackId == trackId) {
                    // A count larger than the queue is clamped, e.g. 10 with 4 pending removes 4.
                    val removeCount = minOf(count, data.pendingTracking.size)
                    repeat(removeCount) { if (data.pendingTracking.isNotEmpty()) data.pendingTracking.removeAt(0) }
                    dirty = true
                    Logger2.debug("Util:", "Tracking: TrackingDataManager: Removed $removeCount tracking events. ${data.pendingTracking.size} remaining")
                } else {
                    Logger2.warn("Util:", "Tracking: TrackingDataManager: TrackId mismatch. Expected $trackId, got $firstTrackId")
                }
            }
        } finally { mutex.unlock() }
    }

    suspend fun save() {
        saveMutex.lock()
        try {
            if (!dirty) return
            try {
                val dirtyData: TrackingDataStore
                mutex.lock()
                try {
                    // Cleared under mutex before copying, so any track call made while encoding or
                    // writing marks the store dirty again and is saved next time.
                    dirty = false
                    // The lists are copied so encoding does not see changes that track or
                    // discardTracked make after the lock is released.
                    dirtyData = data.copy(pendingTracking = ArrayList(data.pendingTracking), lastNTracking = ArrayList(data.lastNTracking))
                } finally { mutex.unlock() }
                val text = Json.encodeToString(TrackingDataStore.serializer(), dirtyData)
                // The write runs in another coroutine, so save returns before the file is written
                // and write failures are not caught by the handler below.
                CoroutineLauncher.defaultScope.launch(block = WriteFileTask("tracking_data.bin", text))
                Logger2.debug("Util:", "Tracking: TrackingDataManager: Saved ${dirtyData.pendingTracking.size} pending tracking events")
            } catch (e: Exception) {
                Logger2.errorWithException("Util:", "Tracking: TrackingDataManager: Failed to save tracking data", e)
                // Restoring the flag lets a later save retry after an encoding failure.
                dirty = true
            }
        } finally { saveMutex.unlock() }
    }
}
