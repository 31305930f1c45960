/*
 * Records tracking events through one shared manager. Calls to track() made before initialize()
 * are queued as encoded strings. initialize() loads the persisted store, reads the infra flag,
 * replays the queue and starts syncing. After that, track() does one of two things: when the infra
 * flag is off it forwards the raw fields to the cross-promotion tracker; when it is on it
 * sanitizes them, stamps them with the user id, time and tracking id, and hands a TrackingEvent to
 * a background coroutine. forceSync() and the sync schedule both use the TrackingSyncManager
 * created in initialize().
 */
package tracking

import app.download.CoroutineLauncher
import app.download.Logger2 as Logger
import kotlin.lazy as createLazy
import app.serial2.TrackingDataStore
import app.serial2.TrackingEvent
import sdk.AdSdk
import kotlinx.serialization.json.Json
import storage.JsonUtils
import errors.ErrorReporter
import java.util.regex.Pattern
import java.net.URLDecoder
import java.net.URLEncoder

private const val TAG = "Util:"

class TrackingManager {

    companion object {
        /**
         * The default lazy mode is synchronized, so the first access to instance from any thread
         * creates the one TrackingManager, and every later access returns that same object.
         */
        private val lazyHolder = createLazy { TrackingManager() }

        val instance: TrackingManager
            get() = lazyHolder.value

        /**
         * Sanitizes a string by replacing invalid characters with hyphens.
         * Allowed characters: a-z, A-Z, 0-9, _, ., @, ~, #
         */
        private fun sanitize(input: String): String =
            Pattern.compile("[^a-zA-Z0-9_.@~#]").matcher(input).replaceAll("-")

        /**
         * URLEncoder turns ':' into "%3A", so a value such as "a:b" becomes "a%3Ab" and cannot add
         * a split point to a queued event; spaces become '+'.
         */
        private fun encodeField(value: String): String = URLEncoder.encode(value, "UTF-8")

        /**
         * Reverses encodeField when queued events are replayed, turning "%3A" back into ':' and
         * '+' back into a space.
         */
        private fun decodeField(value: String): String = URLDecoder.decode(value, "UTF-8")
    }

    internal var dataStore: TrackingDataManager? = null
    /**
     * Assigned only in initialize(); reading it before then throws, which is why forceSync()
     * checks initialized first.
     */
    internal lateinit var trackingSyncManager: TrackingSyncManager
    private var initialized = false
    /**
     * Read once in initialize(). In track() it chooses between forwarding events and building
     * TrackingEvents, and in initialize() between a single sync and a periodic one.
     */
    private var infraEnabled = false
    /**
     * track() fetches the identity's id again while this is still "0".
     */
    private var userId = "0"
    /**
     * Events tracked before initialize(), each field encoded and joined with ':' and replayed by position once
     * initialize() runs.
     */
    private val pendingEvents = ArrayList<String>()

    /**
     * Force an immediate sync with the tracking server.
     */
    suspend fun forceSync() {
        if (!initialized) {
            Logger.warn(TAG, "Tracking: Cannot force sync - not initialized")
            return
        }

        Logger.debug(TAG, "Tracking: Force sync triggered")
        val syncManager = trackingSyncManager
        Logger.debug(TAG, "Tracking: TrackingSyncManager: Force sync triggered")
        syncManager.performSync(force = true)
    }

    /**
     * Initialize the tracking system.
     */
    suspend fun initialize() {
        if (initialized) {
            Logger.debug(TAG, "Tracking: Already initialized")
            return
        }

        Logger.debug(TAG, "Tracking: Initializing")

        val dataManager = TrackingDataManager()
        dataStore = dataManager
        trackingSyncManager = TrackingSyncManager(dataManager)

        // Restore tracking events persisted by an earlier session
        try {
            // An empty file result gives a fresh store; a read or decode error is caught below and
            // also falls back to a fresh store, so initialization continues either way.
            val persisted = JsonUtils.readFile("tracking_data.bin")
            if (persisted.isEmpty()) {
                Logger.debug(TAG, "Tracking: TrackingDataManager: No persisted tracking data found")
                dataManager.data = TrackingDataStore()
            } else {
                dataManager.data = Json.decodeFromString(TrackingDataStore.serializer(), persisted)
                Logger.debug(
                    TAG,
                    "Tracking: TrackingDataManager: Loaded ${dataManager.data.pendingTracking.size} pending tracking events"
                )
            }
        } catch (e: Exception) {
            Logger.errorWithException(TAG, "Tracking: TrackingDataManager: Failed to load tracking data", e)
            dataManager.data = TrackingDataStore()
        }

        userId = AdSdk.instance.identity.getAdmonId().toString()
        // Set before the replay so the track() calls below send their events instead of adding
        // them again to the list being iterated.
        initialized = true

        // Any nonzero value enables the infra path; zero turns it off.
        infraEnabled = ErrorReporter.getInt("admon_tracking_infra") != 0

        // Process any pending events queued before initialization
        pendingEvents.forEach { event ->
            val parts = event.split(":").map { decodeField(it) }
            // Fields are taken by position from the first nine split parts. Each field is encoded
            // when queued, so a ':' inside a value does not split it.
            if (parts.size >= 9) {
                track(
                    k = parts[0],
                    p = parts[1],
                    c = parts[2],
                    o = parts[3],
                    f = parts[4],
                    g = parts[5],
                    s = parts[6],
                    co = parts[7],
                    oid = parts[8]
                )
            } else {
                Logger.warn(TAG, "Tracking: Invalid critical tracking format: $event")
            }
        }
        // The replay runs after infraEnabled is read, so replayed events follow the flag.
        pendingEvents.clear()

        // With the flag off, one sync runs now; with it on, performSync is scheduled every 30_000
        // ms.
        if (!infraEnabled) {
            trackingSyncManager.performSync()
        } else {
            CoroutineLauncher.launchPeriodic(
                { trackingSyncManager.performSync() },
                30_000L,
                { }
            )
        }

        Logger.debug(TAG, "Tracking: Initialization complete")
    }

    fun track(
        k: String,
        p: String,
        c: String,
        o: String,
        f: String,
        g: String,
        s: String,
        co: String = "",
        oid: String = ""
    ) {
        if (!initialized) {
            // Example: track("a:b", "p", ...) queues "a%3Ab:p:..." with nine fields. co and oid
            // are empty strings when not given, which keeps the nine parts that the replay
            // expects.
            pendingEvents.add(listOf(k, p, c, o, f, g, s, co, oid).joinToString(":") { encodeField(it) })
            Logger.debug(TAG, "Tracking: Queuing tracking event (not initialized): $k")
            return
        }

        if (!infraEnabled) {
            // Fields go out unsanitized here; sanitize applies only on the infra path.
            AdSdk.instance.getCrossPromotion().trackEvent(
                k, p, c, o, f, g, s, co, oid
            )
            return
        }

        Logger.debug(
            TAG,
            "Tracking: Sending tracking: k=$k p=$p c=$c o=$o f=$f g=$g s=$s"
        )

        // Every field, including the defaulted co and oid, goes through sanitize; for example "a
        // b/c" becomes "a-b-c", and an empty string stays empty.
        val sanitizedKind = sanitize(k)
        val sanitizedParam = sanitize(p)
        val sanitizedCategory = sanitize(c)
        val sanitizedOrigin = sanitize(o)
        val sanitizedFlow = sanitize(f)
        val sanitizedGroup = sanitize(g)
        val sanitizedSource = sanitize(s)
        val sanitizedBucket = sanitize(co)
        val sanitizedObjectId = sanitize(oid)

        // Milliseconds divided by 1000 with integer division give whole seconds, so 12,345 ms
        // becomes 12.
        val timestamp = AdSdk.instance.clock.currentTimeMillis() / 1000
        // The tracking id is captured when the event is made; performSync substitutes the current
        // id only if this one is empty.
        val requestId = AdSdk.instance.getCrossPromotion().trackingId()

        if (userId == "0") {
            userId = AdSdk.instance.identity.getAdmonId().toString()
        }

        val event = TrackingEvent(
            sanitizedKind,
            sanitizedParam,
            sanitizedCategory,
            sanitizedOrigin,
            sanitizedFlow,
            sanitizedGroup,
            sanitizedSource,
            userId,
            timestamp,
            requestId,
            sanitizedBucket,
            sanitizedObjectId
        )

        // The event is handed off on an IO coroutine, so track() returns without waiting for it to
        // be stored.
        CoroutineLauncher.launchIo(
            { trackEvent(this@TrackingManager, event) },
            { }
        )
    }
}
