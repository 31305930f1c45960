/*
 * Sends queued tracking events to the server in batches and trims the local queue from the
 * server's reply. performSync() checks the tracking id, connectivity and a 30-second throttle,
 * then takes up to 500 pending items, joins them into one delimited string and posts it. The
 * success callback completes syncJob and launches a ResponseHandler, which calls handleResponse().
 * handleResponse() records the server and local sync times, discards the acknowledged entries and
 * saves the store. lastSyncTime and skippedSyncs carry over between calls and drive the throttle.
 */
package tracking

import android.content.Context
import android.net.ConnectivityManager
import app.download.CoroutineLauncher
import app.download.InsecureRequester
import app.download.Logger2 as Logger
import ads.mediation2.ActivityHolder
import callback.ResultCallback
import sdk.AdSdk
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.util.regex.Pattern

private const val TAG = "Util:"

/**
 * Manages synchronization of tracking data with the backend server.
 */
class TrackingSyncManager(private val dataStore: TrackingDataManager) {

    companion object {
        /**
         * In seconds; compared with differences between clock readings divided by 1000.
         */
        private const val SYNC_IF_CHANGED_SECONDS = 30L
        private const val MAX_SEND_COUNT = 500
    }

    /**
     * Seconds of the last sync that got past the checks; it starts at 0, so the first call is
     * never throttled by it.
     */
    private var lastSyncTime = 0L
    /**
     * Counts consecutive skipped calls and resets to 0 when a sync starts; once it passes 3, the
     * time throttle no longer holds a sync back.
     */
    private var skippedSyncs = 0

    @Volatile
    internal var syncing = false

    @Volatile
    internal var syncJob: Deferred<*>? = null

    /**
     * Handles the response from the tracking server.
     */
    suspend fun handleResponse(response: String) {
        try {
            val json = Json.parseToJsonElement(response)
            val map = json.jsonObject

            // Only "true", in any letter case, counts as success; a missing key or any other text
            // is treated as failure.
            val success = map["s"]?.jsonPrimitive?.content?.toBoolean() ?: false

            val action = map["a"]?.jsonPrimitive?.content ?: ""

            if (action.isNotEmpty() && action != "sync") {
                Logger.debug(TAG, "Tracking: TrackingSyncManager: Response action: $action")
            }

            val dataMap = map["d"]?.jsonObject

            // Without "d" nothing changes, including the sync times, so performSync's throttle
            // sees no new sync.
            if (dataMap == null) {
                Logger.warn(TAG, "Tracking: TrackingSyncManager: No data in response")
                return
            }

            // A non-numeric value throws here; the catch below logs it and the store is left
            // untouched.
            val savedCount = dataMap["savedCount"]?.jsonPrimitive?.content?.toInt() ?: 0

            val lastTrackId = dataMap["trackId"]?.jsonPrimitive?.content?.toInt() ?: 0

            val serverLastSync = dataMap["lastSync"]?.jsonPrimitive?.content?.toLong() ?: 0L

            Logger.debug(
                TAG,
                "Tracking: TrackingSyncManager: Sync response - success=$success, savedCount=$savedCount, trackId=$lastTrackId"
            )

            val currentTime = AdSdk.instance.clock.currentTimeMillis() / 1000

            // Both times are written before entries are discarded, so even a failure reply counts
            // as a recent sync for the throttle.
            dataStore.mutex.withLock { dataStore.data = dataStore.data.copy(lastSync = serverLastSync, localLastSync = currentTime) }

            if (success) {
                dataStore.discardTracked(savedCount, lastTrackId)
            } else {
                Logger.warn(TAG, "Tracking: TrackingSyncManager: Server reported failure, removing 1 entry")
                // On failure one entry is dropped, so a batch the server keeps rejecting shrinks
                // by one per reply.
                dataStore.discardTracked(1, lastTrackId)
            }

            dataStore.save()

        } catch (e: Exception) {
            Logger.errorWithException(
                TAG,
                "Tracking: TrackingSyncManager: Failed to parse sync response",
                e
            )
        }
    }

    /**
     * Performs a tracking synchronization operation.
     * @param force Whether to sync even without a tracking id, while offline, or within the 30-second throttle.
     */
    suspend fun performSync(force: Boolean = false) {
        val trackingId = AdSdk.instance.getCrossPromotion().trackingId()

        val activity = ActivityHolder.getInstance().activity!!
        val connectivityManager =
            activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val isOnline = connectivityManager.activeNetwork != null

        // Without force, a missing tracking id or no active network skips the call and still
        // counts toward skippedSyncs.
        if ((trackingId.isEmpty() || !isOnline) && !force) {
            skippedSyncs++
            Logger.debug(
                TAG,
                "Tracking: TrackingSyncManager: Sync skipped - trackingId=$trackingId, online=$isOnline"
            )
            return
        }

        val currentTime = AdSdk.instance.clock.currentTimeMillis() / 1000
        val state = dataStore.data

        val timeSinceLastSync = currentTime - state.lastSync
        val timeSinceLocalSync = currentTime - state.localLastSync
        val timeSinceLocalAction = currentTime - lastSyncTime

        // Example: at currentTime 1000 with lastSync 980 and localLastSync 990, the gaps are 20
        // and 10, both within 30, so this is true; a localLastSync above currentTime makes it
        // false.
        val recentlySynced = timeSinceLastSync <= SYNC_IF_CHANGED_SECONDS &&
                timeSinceLocalSync <= SYNC_IF_CHANGED_SECONDS &&
                state.localLastSync <= currentTime

        val recentlyActedLocally = timeSinceLocalAction <= SYNC_IF_CHANGED_SECONDS

        // Example: after four skips in a row skippedSyncs is 4, so shouldSkip is false and the
        // next call syncs even inside the 30-second window.
        val shouldSkip = (recentlySynced || recentlyActedLocally) && !force &&
                (skippedSyncs <= 3)

        val pendingCount = state.pendingTracking.size

        // An empty queue also counts as a skip.
        if (pendingCount <= 0 || shouldSkip) {
            skippedSyncs++
            return
        }

        Logger.debug(TAG, "Tracking: TrackingSyncManager: Starting sync. Pending count: $pendingCount")
        skippedSyncs = 0
        lastSyncTime = currentTime

        // Example: with 1200 pending, 500 are sent now.
        // Taken under the store's lock, as track() and discardTracked change the list under it.
        val itemsToSend = dataStore.mutex.withLock { dataStore.data.pendingTracking.take(MAX_SEND_COUNT) }

        if (itemsToSend.isEmpty()) {
            Logger.debug(TAG, "Tracking: TrackingSyncManager: No pending tracking to sync")
            return
        }

        // Build the pending data string
        val pendingDataStr = buildString {
            // Each item becomes twelve ':'-separated fields followed by ":^", so '^' marks the end
            // of one event.
            itemsToSend.forEach { pending ->
                val event = pending.trackingEvent
                val rid = event.rid.ifEmpty {
                    AdSdk.instance.getCrossPromotion().trackingId()
                }
                append(rid).append(":")
                    .append(event.k).append(":")
                    .append(event.p).append(":")
                    .append(event.c).append(":")
                    .append(event.o).append(":")
                    .append(event.f).append(":")
                    .append(event.g).append(":")
                    .append(event.s).append(":")
                    .append(event.b).append(":")
                    .append(event.cc).append(":")
                    .append(event.oid).append(":")
                    .append(event.co).append(":^")
            }
        }

        // The class keeps ':' and '^' so the separators survive; any other character outside it
        // becomes '-', so "a b:^" becomes "a-b:^".
        val compressedPendingData = Pattern.compile("[^a-zA-Z0-9_:^.~@#]")
            .matcher(pendingDataStr)
            .replaceAll("-")

        // The first item of the batch supplies tid, rid and b for the whole request.
        val lastPending = itemsToSend[0]
        val lastTrackId = lastPending.trackId
        val lastEvent = lastPending.trackingEvent

        val params = LinkedHashMap<String, String>()
        params["rid"] = lastEvent.rid.ifEmpty {
            AdSdk.instance.getCrossPromotion().trackingId()
        }
        params["gps"] = AdSdk.instance.getCrossPromotion().getGpsAdId()
        params["gid"] = AdSdk.instance.getCrossPromotion().getGameId().toString()
        // cli is sent as "2" when enabled and "0" otherwise.
        params["cli"] = (if (AdSdk.instance.getCrossPromotion().isCliEnabled()) 2 else 0).toString()
        params["or"] = "0"
        params["b"] = lastEvent.b
        val timezoneOffset = AdSdk.instance.clock.timezoneOffset().toInt() / 1000
        params["cc_tz"] = timezoneOffset.toString()
        params["tr"] = compressedPendingData
        params["tid"] = lastTrackId.toString()

        InsecureRequester.instance.requestInsecure(
            "https://track.analytics.example/tracking/rest",
            "track",
            "sync",
            params,
            AdSdk.instance.getCrossPromotion().userHashParams(),
            object : ResultCallback {
                // syncJob completes with true as soon as the request succeeds, before the response
                // is handled; a null body stops here, so the queue is not trimmed.
                override fun onSuccess(body: String?) {
                    (syncJob as? CompletableDeferred<Boolean>)?.complete(true)
                    val response = body ?: return
                    // The response is handled on an IO coroutine, so the callback returns without
                    // waiting for parsing or saving.
                    CoroutineLauncher.launchIo(
                        { ResponseHandler(this@TrackingSyncManager, response, lastTrackId).invoke() },
                        { }
                    )
                }

                // A failed request leaves the queue as it is for the next sync.
                override fun onFailure(reason: String?) {
                    (syncJob as? CompletableDeferred<Boolean>)?.complete(false)
                }
            }
        )
    }

}
