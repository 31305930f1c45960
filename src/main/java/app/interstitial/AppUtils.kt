/*
 * Translates a side sheet's drag, release and margin state into pixel offsets and also holds
 * static helpers for analytics, crash reporting, remote config, ad sessions, bid caching, byte
 * buffers, stored events and argument checks. An instance is tied to one SideSheetBehavior and an
 * edge value. Edge 0 does its arithmetic as for a sheet anchored at the parent's left: its hidden
 * offsets are negative and it reads left margins. Any other value measures from the parent's width
 * and reads right margins. The companion keeps mutable shared handles (analytics, crashlytics,
 * remote config, instance id), and helpers that use them need those handles assigned first.
 */
package app.interstitial

import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import command.CommandCompleteListener
import com.google.android.material.shape.MaterialShapeDrawable
import api.SessionHelper
import api.ZeroSessionHelper
import app.ads.callbacks.CallbackRunnable
import app.admon.AdsManager
import app.admon.GameBridge
import app.base.SharedComponent
import app.calendar.CalendarEventParser
import app.device.DeviceSnapshot
import app.lorvotro.BidRequester
import app.functions.NoArgFunction
import app.handlers2.TypedHolder
import app.support.DeleteEventsAction
import app.support.MultiTask
import ad.bridge.AdListenerBridge
import io.ktor.utils.io.bits.copyTo
import io.ktor.utils.io.core.Buffer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.crashlytics.FirebaseCrashlytics as CrashReporter
import app.flutter.FlutterBridge
import androidx.media3.common.util.ParsableByteArray
import app.bridge2.EventTracker
import tech.jalvalor.core_sdk.core.AdRequestConfig
import tech.jalvalor.core_sdk.core.BidCache
import tech.jalvalor.cracklertbsdk.CrackleRtbSdk
import tech.jalvalor.cracklertbsdk.renmevel.data.info.App
import tech.jalvalor.cracklertbsdk.renmevel.data.info.Regulation
import tech.jalvalor.cracklertbsdk.renmevel.data.info.User
import com.facebook.appevents.AccessTokenAppIdPair
import com.google.android.material.sidesheet.SideSheetAccess
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.firebase.analytics.FirebaseAnalytics
import com.draratix.android.sdk.utility.DraraTixLog
import com.google.common.base.Strings
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.core.readBytes
import io.ktor.utils.io.readRemaining
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query as queryDatabase
import java.io.Serializable
import java.net.URI
import java.security.MessageDigest
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.max
import org.json.JSONObject
import tracking.TrackingManager

/**
 * Offset calculations for one edge of a side sheet, plus static helpers for
 * analytics, remote config, crash reporting, ad sessions and argument checks.
 */
class AppUtils(
    @JvmField val sheetBehavior: SideSheetBehavior<*>,
    @JvmField val edge: Int,
) {

    /**
     * Furthest open position, never below 0. With edge 0 it is the parent's inner edge plus the
     * inner margin. Otherwise it is parentWidth - childWidth - innerMargin, so parent 1080, child
     * 400 and margin 16 give 664. A child wider than the parent yields 0.
     */
    fun getMaxOffset(): Int {
        return when (edge) {
            0 ->
                max(0, SideSheetAccess.parentInnerEdge(sheetBehavior) + SideSheetAccess.innerMargin(sheetBehavior))
            else ->
                max(0, SideSheetAccess.parentWidth(sheetBehavior) - SideSheetAccess.childWidth(sheetBehavior) - SideSheetAccess.innerMargin(sheetBehavior))
        }
    }

    /**
     * Position where the sheet is fully out of view. With edge 0 that is -(childWidth +
     * innerMargin), so child 400 and margin 16 give -416. Otherwise it is parentWidth, just past
     * the right side.
     */
    fun getMinOffset(): Int {
        return when (edge) {
            0 -> -SideSheetAccess.childWidth(sheetBehavior) - SideSheetAccess.innerMargin(sheetBehavior)
            else -> SideSheetAccess.parentWidth(sheetBehavior)
        }
    }

    /**
     * With edge 0 this returns the inner margin. Otherwise it returns the parent's width, which
     * matches getMinOffset for that case.
     */
    fun getCollapsedOffset(): Int {
        return when (edge) {
            0 -> SideSheetAccess.innerMargin(sheetBehavior)
            else -> SideSheetAccess.parentWidth(sheetBehavior)
        }
    }

    /**
     * With edge 0 this is the negated child width. Otherwise it reuses getMaxOffset, so the same
     * clamping to 0 applies.
     */
    fun getExpandedOffset(): Int {
        return when (edge) {
            0 -> -SideSheetAccess.childWidth(sheetBehavior)
            else -> getMaxOffset()
        }
    }

    /**
     * Takes the view's outer side and adds or subtracts the margin. With edge 0, right 400 and
     * margin 16 give 416. Otherwise, left 664 gives 648.
     */
    fun getViewOffset(view: View): Int {
        return when (edge) {
            0 -> view.right + SideSheetAccess.innerMargin(sheetBehavior)
            else -> view.left - SideSheetAccess.innerMargin(sheetBehavior)
        }
    }

    /**
     * Picks the coordinator's left coordinate for edge 0 and its right coordinate otherwise.
     */
    fun getParentEdge(coordinatorLayout: CoordinatorLayout): Int {
        return when (edge) {
            0 -> coordinatorLayout.left
            else -> coordinatorLayout.right
        }
    }

    /**
     * Only two results exist: 1 for edge 0 and 0 for every other edge.
     */
    fun getDirection(): Int {
        return when (edge) {
            0 -> 1
            else -> 0
        }
    }

    /**
     * Zero velocity is false for both branches, so a stationary release never counts as a swipe
     * toward the edge.
     */
    fun isSwipeTowardEdge(velocityX: Float): Boolean {
        return when (edge) {
            0 -> velocityX > 0
            else -> velocityX < 0
        }
    }

    /**
     * Compares the released child with an integer midpoint. With edge 0, max 16 and min -416 give
     * (16 + 416) / 2 = 216, so a right of 200 settles hidden. Otherwise, max 664 and width 1080
     * give 872, so a left of 900 settles hidden. Odd sums truncate toward zero.
     */
    fun shouldSettleHidden(releasedChild: View): Boolean {
        return when (edge) {
            0 ->
                releasedChild.right < (getMaxOffset() - getMinOffset()) / 2
            else ->
                releasedChild.left > (getMaxOffset() + SideSheetAccess.parentWidth(sheetBehavior)) / 2
        }
    }

    /**
     * Horizontal speed must beat vertical speed strictly and also exceed 500 in magnitude. Equal
     * speeds, or 500 exactly, return false.
     */
    fun isFlingDominant(velocityX: Float, velocityY: Float): Boolean {
        return Math.abs(velocityX) > Math.abs(velocityY) &&
                Math.abs(velocityX) > 500
    }

    /**
     * Projects the child's position by velocity times the behavior's hideFriction and tests
     * whether the magnitude exceeds 0.5. Edge 0 projects from the left coordinate and other edges
     * from the right. For example, left 0, velocity 2 and friction 0.1 give 0.2, which returns
     * false.
     */
    fun isReleasedPastThreshold(releasedChild: View, velocityX: Float): Boolean {
        return when (edge) {
            0 -> {
                val farEdge = releasedChild.left.toFloat()
                val velocityFactor = velocityX * sheetBehavior.hideFriction
                Math.abs(farEdge + velocityFactor) > 0.5f
            }
            else -> {
                val farEdge = releasedChild.right.toFloat()
                val velocityFactor = velocityX * sheetBehavior.hideFriction
                Math.abs(farEdge + velocityFactor) > 0.5f
            }
        }
    }

    /**
     * Writes nothing when i is greater than the parent width. Edge 0 stores left as the left
     * margin, and i serves only in the bound check. Other edges store the distance from i to the
     * parent's width, so width 1080 and i 1000 give a right margin of 80.
     */
    fun applyMargin(params: ViewGroup.MarginLayoutParams, i: Int, left: Int) {
        when (edge) {
            0 -> {
                if (i <= SideSheetAccess.parentWidth(sheetBehavior)) {
                    params.leftMargin = left
                }
            }
            else -> {
                if (i <= SideSheetAccess.parentWidth(sheetBehavior)) {
                    params.rightMargin = SideSheetAccess.parentWidth(sheetBehavior) - i
                }
            }
        }
    }

    /**
     * Reads the margin on the same side that applyMargin writes.
     */
    fun getMargin(params: ViewGroup.MarginLayoutParams): Int {
        return when (edge) {
            0 -> params.leftMargin
            else -> params.rightMargin
        }
    }

    /**
     * Fraction of travel between the hidden and open positions. With edge 0, min -416, max 16 and
     * left -200 give 216 / 432 = 0.5. Otherwise, width 1080, max 664 and left 872 give 208 / 416 =
     * 0.5. When the two bounds are equal, the float division gives NaN or infinity instead of
     * throwing.
     */
    fun calculateSlideOffset(left: Int): Float {
        return when (edge) {
            0 ->
                (left - getMinOffset()).toFloat() / (getMaxOffset() - getMinOffset()).toFloat()
            else ->
                (SideSheetAccess.parentWidth(sheetBehavior) - left).toFloat() /
                        (SideSheetAccess.parentWidth(sheetBehavior) - getMaxOffset()).toFloat()
        }
    }

    /**
     * Static state shared by every caller. All fields are public mutable JVM fields, so any code
     * can replace them between calls.
     */
    companion object {

        /** The hex digits md5Url writes. */
        private val HEX_DIGITS = "0123456789abcdef".toCharArray()

        @JvmField
        var presetValue: String = "diWdt4yLB"

        /**
         * Read only by logCrashMessage. While it is null, that method sends a debug event in place
         * of a log line.
         */
        @JvmField
        var crashlytics: CrashReporter? = null

        /**
         * trackInstall returns early when this is null. trackAlarmSent dereferences it without a
         * guard, so it must be assigned before that call.
         */
        @JvmField
        var analytics: FirebaseAnalytics? = null

        /**
         * Stays null until initRemoteConfig runs. That method uses the null check as its only-once
         * guard.
         */
        @JvmField
        var remoteConfig: FirebaseRemoteConfig? = null

        /**
         * Starts as an empty string. updateAppInstanceId overwrites it with whatever it receives,
         * including null.
         */
        @JvmField
        var appInstanceId: String? = ""

        @JvmField
        var foregroundActivity: Activity? = null

        /** The marketing data-processing-service id the consent bridge hands over before the CMP starts. */
        @JvmField
        var apiKey: String = ""

        /** The app's event tracking, under the names its callers use. */
        @JvmStatic
        fun getConfig(): TrackingManager = TrackingManager.instance

        /**
         * Returns the same TrackingManager singleton as getConfig.
         */
        @JvmStatic
        fun getTracker(): TrackingManager = TrackingManager.instance

        /**
         * Returns the same singleton again under a shorter name.
         */
        @JvmStatic
        fun get(): TrackingManager = TrackingManager.instance

        @JvmStatic
        fun initRemoteConfig() {
            // Setup happens only when remoteConfig is still null, so repeated calls are no-ops.
            // The settings and defaults calls are asynchronous and not awaited. Any synchronous
            // exception goes to recordException.
            try {
                if (remoteConfig == null) {
                    remoteConfig = FirebaseRemoteConfig.getInstance()
                    val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
                    // Fetched values are reused for at least an hour before another network fetch
                    // is allowed.
                    settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
                    val settings = settingsBuilder.build()
                    val remote = remoteConfig!!
                    remote.setConfigSettingsAsync(settings)
                    val defaults = HashMap<String, Any>()
                    val appContext = GameBridge.appContext
                    val d = remoteConfig!!
                    d.setDefaultsAsync(defaults)
                }
            } catch (e: Exception) {
                recordException(e)
            }
        }

        /**
         * Logs one analytics event named by the activity argument, with campaign-style parameters.
         * Name becomes medium, storeUtm becomes term, earlyWins becomes content, and level2AndMore
         * becomes campaign.
         */
        @JvmStatic
        fun trackInstall(
            activity: String,
            source: String?,
            name: String?,
            storeUtm: String?,
            earlyWins: String?,
            level2AndMore: String?,
        ) {
            // A null source drops the whole event. Other null arguments are sent as empty strings.
            if (source == null) return
            val adName = name ?: ""
            val appStoreUtm = storeUtm ?: ""
            val darkModeUtm = earlyWins ?: ""
            val gameUid = level2AndMore ?: ""

            try {
                // While analytics is unset, the call logs at info level and returns without
                // sending anything.
                if (analytics == null) {
                    Log.i("cryptogram", "Null objects while tracking installs")
                    return
                }
                val params = Bundle()
                params.putString("source", source)
                params.putString("medium", adName)
                params.putString("term", appStoreUtm)
                params.putString("content", darkModeUtm)
                params.putString("campaign", gameUid)
                analytics!!.logEvent(activity, params)
            } catch (e: Exception) {
                // Exceptions here are only printed, not passed to recordException.
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun recordException(ex: Exception?) {
            try {
                val reporter = CrashReporter.getInstance()
                if (ex == null) {
                    Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.", null)
                } else {
                    reporter.recordException(ex)
                }
            } catch (ignored: Exception) {
                // ignored
            }
        }

        /** recordException under the names other callers use. */
        @JvmStatic
        fun reportException(ex: Exception?) = recordException(ex)

        /**
         * Same behavior as recordException.
         */
        @JvmStatic
        fun reportError(ex: Exception?) = recordException(ex)

        @JvmStatic
        fun trackAlarmSent(dayOfWeek: String, hour: String, minute: String, period: String) {
            val params = Bundle()
            params.putString("day", dayOfWeek)
            params.putString("type", hour)
            params.putString("name", minute)
            params.putString("graphic", "text")
            analytics!!.logEvent("alarm_sent_$period", params)
        }

        @JvmStatic
        fun logCrashMessage(message: String) {
            try {
                // If crashlytics is null, the NullPointerException is caught and a debug event is
                // reported instead.
                crashlytics!!.log(message)
            } catch (e: Exception) {
                EventTracker.trackEvent("debug", "analytics_error_sendReport", "", "", "", "", "", "")
            }
        }

        /** logCrashMessage under the names other callers use. */
        @JvmStatic
        fun logBreadcrumb(message: String) = logCrashMessage(message)

        /**
         * Same behavior as logCrashMessage.
         */
        @JvmStatic
        fun sendReport(message: String) = logCrashMessage(message)

        @JvmStatic
        fun updateAppInstanceId(instanceId: String?) {
            appInstanceId = instanceId
            try {
                val message = JSONObject()
                message.put("route", "psUtil")
                message.put("action", "firebaseAppInstanceId")
                message.put("data", "" + appInstanceId)
                val json = message.toString()
                FlutterBridge.sendOrQueueMessage(json)
            } catch (ignored: Exception) {
                // ignored
            }
        }

        @JvmStatic
        fun replaceCcpaPlaceholder(url: String, replacement: String?): String {
            // Replaces every occurrence of the placeholder. A null replacement falls back to
            // "CCPA", so "a?f=##us_framework##" becomes "a?f=CCPA".
            return url.replace("##us_framework##", replacement ?: "CCPA")
        }

        @JvmStatic
        fun getSharedComponent(): SharedComponent {
            // Reading the lazy value creates the component on the first call and returns that same
            // instance afterward.
            return SharedComponent.lazyInstance.value
        }

        // The SDK's event store and session state are internal to the SDK's module.
        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
        @JvmStatic
        @Synchronized
        fun persistAppEvents(eventsToPersist: AdsManager) {
            // Returns immediately once the crash shield has flagged this class. Calls are
            // synchronized on the companion, so only one persistence pass runs at a time.
            if (CrashShieldHandler.isObjectCrashing(AppUtils::class.java)) return
            try {
                // For each state key, the session events are looked up in the manager's delegate
                // map and handed to AppEventStore.persistEvents. Both casts are unchecked, so a
                // delegate that is not a HashMap throws ClassCastException, and the crash shield
                // handles it.
                for (stateKey in eventsToPersist.getStateKeys() as Set<AccessTokenAppIdPair>) {
                    // Only the map lookup holds the manager's lock. Persisting happens outside
                    // that lock.
                    val sessionEvents = synchronized(eventsToPersist) {
                        (eventsToPersist.delegate as HashMap<*, *>)[stateKey] as com.facebook.appevents.SessionEventsState?
                    }
                    // One missing entry aborts the rest of the pass. The throw is handled by
                    // ThrowableGuard.
                    if (sessionEvents == null) {
                        throw IllegalStateException("Required value was null.")
                    }
                    com.facebook.appevents.AppEventStore.persistEvents(stateKey, sessionEvents)
                }
            } catch (t: Throwable) {
                // Every throwable, including the explicit null-value one, is routed to the crash
                // shield for this class instead of propagating.
                CrashShieldHandler.handleThrowable(t, AppUtils::class.java)
            }
        }

        @Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_PARAMETER_TYPE")
        @JvmStatic
        @Synchronized
        fun persistAccessTokenPair(key: AccessTokenAppIdPair, sessionEvents: com.facebook.appevents.SessionEventsState) {
            // Single-pair form of persistAppEvents, with the same crash-shield check and the same
            // synchronization.
            if (CrashShieldHandler.isObjectCrashing(AppUtils::class.java)) return
            try {
                com.facebook.appevents.AppEventStore.persistEvents(key, sessionEvents)
            } catch (t: Throwable) {
                CrashShieldHandler.handleThrowable(t, AppUtils::class.java)
            }
        }

        @JvmStatic
        fun updateParentElevation(view: View, drawable: MaterialShapeDrawable) {
            // Does nothing unless the drawable's elevation overlay is enabled. The walk stops at
            // the first parent that is not a View, such as the window root. Ancestors at 4 and 2
            // give parentAbsoluteElevation 6.
            if (drawable.isElevationOverlayEnabled) {
                var parent: ViewParent? = view.parent
                var parentElevation = 0.0f
                // Sum the elevation of every ancestor view.
                while (parent is View) {
                    parentElevation += ViewCompat.getElevation(parent)
                    parent = parent.parent
                }
                drawable.parentAbsoluteElevation = parentElevation
            }
        }

        @JvmStatic
        suspend fun readFromChannel(channel: ByteReadChannel): Serializable {
            // Suspends until the channel is closed, then returns every remaining byte as a
            // ByteArray. A Kotlin ByteArray satisfies Serializable on the JVM.
            return channel.readRemaining().readBytes()
        }

        @JvmStatic
        fun writeBufferAppend(destination: Buffer, source: Buffer, maxCount: Int): Int {
            // Copies at most maxCount of the source's unread bytes. A source with 20 readable
            // bytes and maxCount 12 copies 12.
            val count = Math.min(source.writePosition - source.readPosition, maxCount)
            val destinationWrite = destination.writePosition
            // The slow path runs when the space before limit is not larger than count. That
            // includes an exact fit, which only checks the end gap and leaves it untouched.
            if (destination.limit - destinationWrite <= count) {
                val limit = destination.limit
                // Throws IllegalArgumentException when count exceeds the free space up to limit
                // plus the end gap. With write 10, limit 16, capacity 24, count 12: 16 - 10 + 8 =
                // 14 ≥ 12, so the append goes ahead.
                if (limit - destinationWrite + destination.endGap < count) {
                    throw IllegalArgumentException("Can't append buffer: not enough free space at the end")
                }
                // The end gap is given up only when the write would actually pass limit.
                if (destinationWrite + count - limit > 0) {
                    // The end gap is released: limit moves to the capacity.
                    destination.reserveEndGap(0)
                }
            }
            val sourceStart = source.readPosition
            // Copies from the source's read position into the destination's write position. Then
            // the source's read position and the destination's write position each advance by the
            // same count. The returned count can be 0 when the source is empty.
            source.memory.copyTo(destination.memory, sourceStart, count, destinationWrite)
            source.discardExact(count)
            destination.commitWritten(count)
            return count
        }

        /** Reads all stored events in batches of 900, deleting each batch once read. */
        @JvmStatic
        suspend fun loadEventBatch(dao: com.moloco.sdk.acm.db.g_2): List<com.moloco.sdk.acm.db.c_2> {
            val allEvents: MutableList<com.moloco.sdk.acm.db.c_2> = ArrayList()
            // Each batch is deleted before the next query, so the same LIMIT 900 query keeps
            // returning rows not yet read. For 2000 rows that means batches of 900, 900 and 200,
            // then an empty query that ends the loop. Events are returned in the order they were
            // read.
            while (true) {
                val query = RoomSQLiteQuery.acquire("SELECT * FROM events LIMIT 900", 0)
                val database = dao.a
                // Throws if this runs inside a suspending Room transaction, since the query below
                // is blocking.
                database.assertNotSuspendingTransaction()
                val cursor = queryDatabase(database, query, false, null)
                val batch = try {
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val nameIndex = getColumnIndexOrThrow(cursor, "name")
                    val timestampIndex = getColumnIndexOrThrow(cursor, "timestamp")
                    val eventTypeIndex = getColumnIndexOrThrow(cursor, "eventType")
                    val dataIndex = getColumnIndexOrThrow(cursor, "data")
                    val tagsIndex = getColumnIndexOrThrow(cursor, "tags")
                    val events = ArrayList<com.moloco.sdk.acm.db.c_2>(cursor.count)
                    while (cursor.moveToNext()) {
                        val id = cursor.getLong(idIndex)
                        val name = if (cursor.isNull(nameIndex)) null else cursor.getString(nameIndex)
                        val timestamp = cursor.getLong(timestampIndex)
                        val eventTypeString = if (cursor.isNull(eventTypeIndex)) null else cursor.getString(eventTypeIndex)
                        val eventType = eventTypeString
                        val data = if (cursor.isNull(dataIndex)) null else cursor.getLong(dataIndex)
                        val tagsString = if (cursor.isNull(tagsIndex)) null else cursor.getString(tagsIndex)
                        // An empty tags string becomes an empty list, and "a,b" becomes ["a",
                        // "b"]. The non-null assertion means a NULL tags column throws
                        // NullPointerException.
                        val tags: List<String> = if (tagsString!!.isEmpty()) {
                            emptyList()
                        } else {
                            tagsString.split(",")
                        }
                        events.add(com.moloco.sdk.acm.db.c_2(id, name, timestamp, eventType, data, tags))
                    }
                    events
                } finally {
                    // Runs even when column lookup or reading throws, so the cursor and the pooled
                    // query are released on every path.
                    cursor.close()
                    query.release()
                }
                if (batch.isEmpty()) {
                    // When a query returns no rows, one last write transaction runs MultiTask on
                    // the dao before the loop exits.
                    CoroutinesRoom.execute(database, true, MultiTask(dao, 1))
                    break
                }
                // Collects each event's key for DeleteEventsAction, which runs in its own write
                // transaction before this batch joins the result.
                val ids = ArrayList<Long>(batch.size)
                for (event in batch) {
                    ids.add(event.a)
                }
                CoroutinesRoom.execute(database, true, DeleteEventsAction(dao, ids))
                allEvents.addAll(batch)
            }
            return allEvents
        }

        @JvmStatic
        fun runOnMainThread(function: NoArgFunction) {
            // On the main thread, the function runs before this method returns. From any other
            // thread, it runs later, after whatever is already queued on the main looper.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                function.invoke()
            } else {
                postToMainThread(function)
            }
        }

        @JvmStatic
        fun postToMainThread(callback: NoArgFunction) {
            // Each call creates a new main-looper Handler and posts the callback wrapped in
            // CallbackRunnable.
            Handler(Looper.getMainLooper()).post(CallbackRunnable(callback, 1))
        }

        @JvmStatic
        fun initSession(context: Context, appId: String, commandCompleteListener: CommandCompleteListener?) {
            // One-time setup keyed on CommandCompleteListener.sessionId being null. The session id
            // is assigned first, so if a later step throws, the id stays set and later calls do
            // not retry. Every throwable is swallowed.
            try {
                if (CommandCompleteListener.sessionId == null) {
                    CommandCompleteListener.sessionId = UUID.randomUUID().toString()

                    CommandCompleteListener.appInfo = App(appId)

                    // Consent strings stored by IAB-compliant consent tools.
                    val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                    // Absent keys read as empty strings, and gdprApplies reads as 0. Those values
                    // flow into the User and the Regulation unchanged.
                    val consentString = preferences.getString("IABTCF_TCString", "") ?: ""
                    val gdprApplies = preferences.getInt("IABTCF_gdprApplies", 0)
                    val gppString = preferences.getString("IABGPP_HDR_GppString", "") ?: ""
                    val usPrivacyString = preferences.getString("IABUSPrivacy_String", "") ?: ""

                    CommandCompleteListener.userInfo = User(
                        CommandCompleteListener.sessionId!!,
                        consentString,
                    )
                    CommandCompleteListener.regulation = Regulation(
                        CrackleRtbSdk.coppaConsent,
                        gdprApplies,
                        gppString,
                        usPrivacyString,
                    )
                    CommandCompleteListener.bidRequester = BidRequester

                    // Device data caching starts last, after session, app, user, regulation and
                    // bid requester are stored, with a listener that wraps the caller's listener.
                    DeviceSnapshot.cache.initialize(context, AdListenerBridge(commandCompleteListener, 6))
                }
            } catch (e: Throwable) {
                // Initialization errors are ignored.
            }
        }

        @JvmStatic
        fun cacheBid(bid: AdRequestConfig, sspName: String) {
            // Caches only enabled bids whose name differs from sspName. Adding happens under the
            // set's own lock, so concurrent callers do not interleave.
            if (bid.name != sspName && bid.enabled) {
                val cacheBidSet = BidCache.cacheBidSet
                synchronized(cacheBidSet) {
                    cacheBidSet.add(bid)
                }
            }
        }

        @JvmStatic
        fun clearBidIfSspMatches(bid: AdRequestConfig, sspName: String): AdRequestConfig {
            // A matching name yields a fresh default AdRequestConfig. Any other name returns the
            // same instance passed in.
            return if (bid.name == sspName) AdRequestConfig() else bid
        }

        @JvmStatic
        fun isBidValid(bid: AdRequestConfig): Boolean {
            // Valid only when the name is non-empty and expiresAt is strictly later than the
            // current epoch milliseconds. A bid expiring exactly now is invalid.
            return bid.name.isNotEmpty() && bid.expiresAt > System.currentTimeMillis()
        }

        /** MD5 of the URL without its query, as a hex string. */
        @JvmStatic
        fun md5Url(url: String): String {
            val uri = URI(url)
            val normalizedUrl = URI(uri.scheme, uri.authority, uri.path, null, uri.fragment).toString()
            val digest = MessageDigest.getInstance("MD5")
            digest.update(normalizedUrl.toByteArray(Charsets.UTF_8))
            val hash = digest.digest()
            val hexChars = CharArray(hash.size * 2)
            for (index in hash.indices) {
                val value = hash[index].toInt()
                val hexDigits = HEX_DIGITS
                // Bytes are signed, so "and 0xff" stops sign extension. For byte -1 the high index
                // is 0xff ushr 4 = 15, not a negative number. Each byte gives two chars, high
                // nibble first, each used as an index into HEX_DIGITS.
                hexChars[index * 2] = hexDigits[(value and 0xff) ushr 4]
                // The low nibble needs no 0xff mask because "and 0xf" already drops the sign bits.
                hexChars[index * 2 + 1] = hexDigits[value and 0xf]
            }
            return String(hexChars)
        }

        @JvmStatic
        fun parseDate(text: String): Date? {
            // Tries every format from CalendarEventParser.DATE_FORMATS in order, in the US locale
            // and UTC. The first success wins. A bad pattern is skipped silently, a non-matching
            // pattern logs an error and continues, and null is returned when no pattern works.
            // DateFormat.parse(String) may accept a matching prefix without consuming the whole
            // text.
            var currentParser: String? = null
            var parsedDate: Date? = null
            for (dateFormat in CalendarEventParser.DATE_FORMATS) {
                try {
                    val parser = SimpleDateFormat(dateFormat, Locale.US)
                    parser.timeZone = TimeZone.getTimeZone("UTC")
                    val result = parser.parse(text)
                    if (result == null) {
                        continue
                    }
                    parsedDate = result
                    currentParser = dateFormat
                    break
                } catch (ignored: IllegalArgumentException) {
                    // Try next format.
                } catch (ignored: ParseException) {
                    DraraTixLog.e("Error parsing date $text")
                }
            }
            val message = if (parsedDate == null) {
                "No parser for $text"
            } else {
                "$text parsed with $currentParser"
            }
            DraraTixLog.d(message)
            return parsedDate
        }

        @JvmStatic
        fun parseSampleTable(data: ParsableByteArray): TypedHolder {
            // Skips one byte, reads a 32-bit unsigned length, and treats the payload as 18-byte
            // records: two longs and two skipped bytes. A length of 40 allows 2 records, and the 4
            // leftover bytes are skipped at the end.
            data.skipBytes(1)
            val rawSize = data.readUnsignedIntToInt()
            val end = data.position.toLong() + rawSize
            val maxEntries = rawSize / 18
            var timeUs = LongArray(maxEntries)
            var size = LongArray(maxEntries)

            var idx = 0
            while (idx < maxEntries) {
                val chunkOffset = data.readLong()
                // A first long of -1 ends the table early, and both arrays are cut to the records
                // already read.
                if (chunkOffset == -1L) {
                    timeUs = timeUs.copyOf(idx)
                    size = size.copyOf(idx)
                    break
                }
                timeUs[idx] = chunkOffset
                size[idx] = data.readLong()
                data.skipBytes(2)
                idx++
            }

            // Moves to the end of the declared payload whatever number of records was read, so the
            // caller's position lands after the table.
            data.skipBytes((end - data.position).toInt())
            return TypedHolder(timeUs, size, false, 21)
        }

        @JvmStatic
        fun combineHash(currentHash: Int, byteValue: Int): Int {
            // Polynomial step with multiplier 31, so 7 and 2 give 219. Large values wrap around
            // silently in Int arithmetic.
            return currentHash * 31 + byteValue
        }

        @JvmStatic
        fun logWarning(subject: Any, message: String) {
            // Uses the simple class name of the subject as the log tag.
            Log.w(subject.javaClass.simpleName, message)
        }

        @JvmStatic
        fun logError(subject: Any, message: String) {
            Log.e(subject.javaClass.simpleName, message)
        }

        @JvmStatic
        fun debug(tag: String, message: String) {
            Log.d(tag, message)
        }

        @JvmStatic
        fun logDebug(subject: Any, message: String) {
            Log.d(subject.javaClass.simpleName, message)
        }

        @JvmStatic
        fun addJsonParam(clazz: Class<*>, value: String, type: ArrayList<Any?>, startOffset: Int): Int {
            // Appends the value converted for clazz to the list and returns startOffset + 1, so
            // callers can advance an offset per appended parameter.
            type.add(com.facebook.appevents.g_2.e(value, clazz.kotlin))
            return startOffset + 1
        }

        @JvmStatic
        fun checkNotNull(reference: Any?, errorMessage: String) {
            // Same behavior as checkNotNull2. Both throw NullPointerException carrying the given
            // message.
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun checkArgument(expression: Boolean, errorMessage: String) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkNotNull2(reference: Any?, errorMessage: String) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun checkArgument(value: Long, expression: Boolean, errorMessageTemplate: String) {
            if (!expression) {
                // lenientFormat puts value into the first %s, so "bad %s" with 5 reads "bad 5".
                throw IllegalArgumentException(Strings.lenientFormat(errorMessageTemplate, value))
            }
        }

        @JvmStatic
        fun checkElementIndex(index: Int, size: Int) {
            // Accepts 0 ≤ index < size. Index 5 with size 3 gives "index (5) must be less than
            // size (3)". A non-negative index with a negative size throws IllegalArgumentException
            // instead.
            if (index >= 0 && index < size) {
                return
            }
            val message: String
            if (index >= 0) {
                if (size < 0) {
                    throw IllegalArgumentException("negative size: $size")
                }
                message = Strings.lenientFormat("%s (%s) must be less than size (%s)", "index", index, size)
            } else {
                message = Strings.lenientFormat("%s (%s) must not be negative", "index", index)
            }
            throw IndexOutOfBoundsException(message)
        }

        @JvmStatic
        fun checkPositionIndex(index: Int, size: Int) {
            // Unlike element indexes, index equal to size is allowed, so size 3 accepts 0 through
            // 3.
            if (index < 0 || index > size) {
                throw IndexOutOfBoundsException(badPositionMessage(index, size, "index"))
            }
        }

        @JvmStatic
        fun badPositionMessage(index: Int, size: Int, desc: String): String {
            // A negative index is reported before a negative size is checked. So index -1 with
            // size -1 still returns a message rather than throwing.
            return when {
                index < 0 -> Strings.lenientFormat("%s (%s) must not be negative", desc, index)
                size < 0 -> throw IllegalArgumentException("negative size: $size")
                else -> Strings.lenientFormat("%s (%s) must not be greater than size (%s)", desc, index, size)
            }
        }

        @JvmStatic
        fun checkPositionIndexes(start: Int, end: Int, size: Int) {
            // Start 2, end 1 and size 5 give "end index (1) must not be less than start index
            // (2)". An out-of-range start is reported before the end is examined.
            if (start < 0 || end < start || end > size) {
                throw IndexOutOfBoundsException(
                    if (start in 0..size) {
                        if (end in 0..size) {
                            Strings.lenientFormat("end index (%s) must not be less than start index (%s)", end, start)
                        } else {
                            badPositionMessage(end, size, "end index")
                        }
                    } else {
                        badPositionMessage(start, size, "start index")
                    }
                )
            }
        }

        @JvmStatic
        fun createSessionHelper(sessionType: Int): Any {
            // Only 1 selects SessionHelper. Zero and every other value create
            // ZeroSessionHelper(0).
            return when (sessionType) {
                1 -> SessionHelper()
                0 -> ZeroSessionHelper(0)
                else -> ZeroSessionHelper(0)
            }
        }

        @JvmStatic
        fun checkState(errorMessage: String, expression: Boolean) {
            if (!expression) {
                throw IllegalStateException(errorMessage)
            }
        }
    }
}
