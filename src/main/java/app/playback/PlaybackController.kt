/*
 * Implements MediaPlayerHost on top of a media3 Player, with a single dataSource whose meaning
 * depends on the constructor used: a Timeline.Window, Usercentrics settings, a mapper or a
 * SQLDelight Android driver. Methods cast dataSource, and the player methods cast this to Player.
 * Each therefore works only on an instance built with the matching value and on a subclass that
 * also implements Player; otherwise the cast throws ClassCastException. Track and snapshot reads
 * go through query, and every position change goes through seekInternal, both of which subclasses
 * override.
 */
package app.playback

import android.support.v4.media.c_2
import com.facebook.internal.m_2
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.r0
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import consent.AdLogger
import consent.ConsentType
import consent.DestroyRunnable
import consent.LegacyConsent
import consent.LegacyConsentEntry
import app.cash.sqldelight.db.SqlDriver as DatabaseHolder
import app.cash.sqldelight.db.QueryResult.Value
import app.cash.sqldelight.driver.android.AndroidSqliteDriver as SqliteDriver
import database.cursor.CursorMapper
import datetime.DateTime
import androidx.media3.common.Player as ApsBridge
import player.MediaPlayerHost
import androidx.media3.common.Timeline.Window as TimelineWindow

abstract class PlaybackController(val dataSource: Any?) : MediaPlayerHost {

    constructor(settings: UsercentricsSettings) : this(settings as Any)

    /**
     * The isCurrentItem methods reuse this window as the buffer getWindow fills, so only this
     * constructor suits them.
     */
    constructor() : this(TimelineWindow())

    constructor(mapper: Function1<*, *>) : this(mapper as Any)

    constructor(owner: m_2) : this(m_2.d as Any?)

    // No subclass runs queries of its own: only the database-backed ones would answer.
    open fun query(mapper: Function1<*, *>): Value<*> = throw UnsupportedOperationException()

    open fun getTrackList(): List<*> {
        // The value must be a List or the cast throws; without an overriding query this throws
        // UnsupportedOperationException.
        return this.query(CursorMapper(this, 0)).value as List<*>
    }

    open fun getCurrentSnapshot(): Any? {
        return this.query(CursorMapper(this, 1)).value
    }

    /**
     * Returns whether the player's available commands contain the given integer, after checking
     * that the caller is on the application thread.
     */
    override fun isTrackSelected(windowIndex: Int): Boolean {
        val player = this as ApsBridge
        player.verifyApplicationThread()
        return player.availableCommands.contains(windowIndex)
    }

    override fun isCurrentItemDynamic(): Boolean {
        val player = this as ApsBridge
        val timeline = player.getCurrentTimeline()
        // An empty timeline answers false without calling getWindow; otherwise the current item's
        // window is written into the shared window with position projection 0 and its flag is
        // read.
        return !timeline.isEmpty() &&
            timeline.getWindow(player.getCurrentMediaItemIndex(), dataSource as TimelineWindow, 0L).isDynamic
    }

    override fun isCurrentItemSeekable(): Boolean {
        val player = this as ApsBridge
        val timeline = player.getCurrentTimeline()
        return !timeline.isEmpty() &&
            timeline.getWindow(player.getCurrentMediaItemIndex(), dataSource as TimelineWindow, 0L).isSeekable
    }

    override fun isCurrentItemLive(): Boolean {
        val player = this as ApsBridge
        val timeline = player.getCurrentTimeline()
        return !timeline.isEmpty() &&
            timeline.getWindow(player.getCurrentMediaItemIndex(), dataSource as TimelineWindow, 0L).isLive
    }

    open fun queryByKeys(query: (Any?) -> Any?) {
        // dataSource must be an AndroidSqliteDriver; its current transaction is read before any
        // keys are gathered.
        c_2.D(((dataSource as DatabaseHolder) as SqliteDriver).currentTransaction.get())
        val builder = LinkedHashSet<String>()
        // The callback receives an object built around builder; the keys used below are whatever
        // builder holds afterwards, in insertion order and without duplicates.
        query(r0(builder, 9))

        val holder = dataSource as DatabaseHolder
        val keyArray = builder.toTypedArray()
        val missedKeys = keyArray.copyOf(keyArray.size)
        val driver = holder as SqliteDriver
        val result = LinkedHashSet<Any?>()

        // The listener map is read under its own lock; keys with no entry are skipped, and the set
        // merges a listener registered under several keys into one.
        synchronized(driver.listeners) {
            for (key in missedKeys) {
                val listeners = driver.listeners[key] as Set<*>?
                if (listeners != null) {
                    result.addAll(listeners)
                }
            }
        }

        // No listener type can be notified here, so any registered one ends in a NullPointerException
        val iterator = result.iterator()
        // If no key has listeners, result is empty and the method returns normally.
        if (iterator.hasNext()) {
            c_2.D(iterator.next())
            throw NullPointerException()
        }
    }

    open fun toConsentPayload(legacyConsent: LegacyConsent): AdLogger {
        // Builds one DestroyRunnable per entry, in entry order, carrying its status, a label from
        // settings and the formatted timestamp.
        val services = (legacyConsent.entries as Iterable<LegacyConsentEntry>).map { cons ->
            val status = cons.status
            val settings = this.dataSource as UsercentricsSettings
            val type = cons.type
            val labelSource =
                when {
                    status && type == ConsentType.IMPLICIT -> settings.a.K0
                    !status && type == ConsentType.IMPLICIT -> settings.a.J0
                    !status && type == ConsentType.EXPLICIT -> settings.a.U
                    else -> settings.a.f0
                }
            val dateTime = DateTime(cons.timestamp)
            // The timestamp goes through DateTime and is formatted with the shared
            // DateTime.formatter.
            val dateStr = DateTime.formatter.format(dateTime.calendar.time)
            DestroyRunnable(status, labelSource, dateStr)
        }
        return AdLogger(services, legacyConsent.enabled)
    }

    // No subclass is a player: seeking is only answered by one that plays.
    open fun seekInternal(index: Int, forceSeek: Boolean, positionMs: Long): Unit = throw UnsupportedOperationException()

    override fun skipToNext() {
        val player = this as ApsBridge
        // Nothing happens on an empty timeline or while an ad plays.
        if (!player.getCurrentTimeline().isEmpty() && !player.isPlayingAd()) {
            val timeline = player.getCurrentTimeline()
            val hasNext: Boolean
            if (!timeline.isEmpty()) {
                val currentIndex = player.getCurrentMediaItemIndex()
                player.verifyApplicationThread()
                val repeatMode = player.repeatMode
                // Repeat mode 1 is treated as no repeat when looking for the next item
                val mode = if (repeatMode == 1) 0 else repeatMode
                player.verifyApplicationThread()
                // A next index of -1 means there is no next item under the mapped repeat mode and
                // the shuffle setting.
                hasNext = timeline.getNextWindowIndex(currentIndex, mode, player.shuffleModeEnabled) != -1
            } else {
                hasNext = false
            }

            if (hasNext) {
                val nextTimeline = player.getCurrentTimeline()
                val nextIndex: Int
                if (nextTimeline.isEmpty()) {
                    nextIndex = -1
                } else {
                    val currentIndex = player.getCurrentMediaItemIndex()
                    player.verifyApplicationThread()
                    val repeatMode = player.repeatMode
                    val mode = if (repeatMode == 1) 0 else repeatMode
                    player.verifyApplicationThread()
                    nextIndex = nextTimeline.getNextWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
                }

                if (nextIndex != -1) {
                    // In repeat mode 2 a one-item timeline wraps to the same index, so the current
                    // item is seeked again with the flag set to true.
                    if (nextIndex == player.getCurrentMediaItemIndex()) {
                        this.seekInternal(player.getCurrentMediaItemIndex(), true, -9223372036854775807L)
                    } else {
                        this.seekInternal(nextIndex, false, -9223372036854775807L)
                    }
                }
            } else if (this.isCurrentItemLive() && this.isCurrentItemDynamic()) {
                this.seekInternal(player.getCurrentMediaItemIndex(), false, -9223372036854775807L)
            }
        }
    }

    override fun fastForward(offsetMs: Long, index: Int) {
        val player = this as ApsBridge
        // Example: position 5000 with offset 10000 and duration 12000 seeks to 12000; an offset of
        // -8000 gives -3000, which is clamped to 0.
        val newPos = player.getCurrentPosition() + offsetMs
        val dur = player.getDuration()

        // When the duration equals that constant no upper clamp applies, and the result is still
        // kept at 0 or above.
        val limit = if (dur != -9223372036854775807L) minOf(newPos, dur) else newPos
        val target = maxOf(limit, 0L)

        this.seekInternal(player.getCurrentMediaItemIndex(), false, target)
    }

    override fun skipToPrevious() {
        val player = this as ApsBridge
        if (!player.getCurrentTimeline().isEmpty() && !player.isPlayingAd()) {
            val timeline = player.getCurrentTimeline()
            val hasPrevious: Boolean
            if (!timeline.isEmpty()) {
                val currentIndex = player.getCurrentMediaItemIndex()
                player.verifyApplicationThread()
                val repeatMode = player.repeatMode
                val mode = if (repeatMode == 1) 0 else repeatMode
                player.verifyApplicationThread()
                hasPrevious = timeline.getPreviousWindowIndex(currentIndex, mode, player.shuffleModeEnabled) != -1
            } else {
                hasPrevious = false
            }

            // Live non-seekable items go to the previous item at any position. Other items use the
            // 3 second rule below.
            if (this.isCurrentItemLive() && !this.isCurrentItemSeekable()) {
                // Without a previous item, a live non-seekable item is left as it is.
                if (hasPrevious) {
                    val previousTimeline = player.getCurrentTimeline()
                    val prevIndex: Int
                    if (previousTimeline.isEmpty()) {
                        prevIndex = -1
                    } else {
                        val currentIndex = player.getCurrentMediaItemIndex()
                        player.verifyApplicationThread()
                        val repeatMode = player.repeatMode
                        val mode = if (repeatMode == 1) 0 else repeatMode
                        player.verifyApplicationThread()
                        prevIndex = previousTimeline.getPreviousWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
                    }

                    if (prevIndex != -1) {
                        if (prevIndex == player.getCurrentMediaItemIndex()) {
                            this.seekInternal(player.getCurrentMediaItemIndex(), true, -9223372036854775807L)
                        } else {
                            this.seekInternal(prevIndex, false, -9223372036854775807L)
                        }
                    }
                }
            } else {
                if (hasPrevious) {
                    val position = player.getCurrentPosition()
                    player.verifyApplicationThread()
                    // Within the first 3 seconds the previous item is played instead of restarting
                    if (position <= 3000L) {
                        val previousTimeline = player.getCurrentTimeline()
                        val targetIndex: Int
                        if (previousTimeline.isEmpty()) {
                            targetIndex = -1
                        } else {
                            val currentIndex = player.getCurrentMediaItemIndex()
                            player.verifyApplicationThread()
                            val repeatMode = player.repeatMode
                            val mode = if (repeatMode == 1) 0 else repeatMode
                            player.verifyApplicationThread()
                            targetIndex = previousTimeline.getPreviousWindowIndex(currentIndex, mode, player.shuffleModeEnabled)
                        }
                        // No previous index means the method ends here without restarting the
                        // current item.
                        if (targetIndex == -1) {
                            return
                        }
                        // A one-item timeline in repeat mode 2 can return the current index, which
                        // is seeked again with the flag set to true.
                        if (targetIndex == player.getCurrentMediaItemIndex()) {
                            this.seekInternal(player.getCurrentMediaItemIndex(), true, -9223372036854775807L)
                            return
                        }
                        this.seekInternal(targetIndex, false, -9223372036854775807L)
                        return
                    }
                }
                // Reached when there is no previous item or the position is past 3000 ms; for
                // example, at 4500 ms the current item restarts from 0.
                this.seekInternal(player.getCurrentMediaItemIndex(), false, 0L)
            }
        }
    }

}

/** The player answers only on its application thread (the looper it was built on). */
private fun ApsBridge.verifyApplicationThread() {
    // check throws IllegalStateException with this message off the looper thread; the player
    // methods call it before reading the repeat mode and shuffle setting.
    check(Thread.currentThread() == applicationLooper.thread) { "Player is accessed on the wrong thread." }
}
