/*
 * Packs several small callbacks into one class, where kind picks the behaviour and value is the
 * argument it uses. invoke forwards value to a player listener or reports a position
 * discontinuity, get computes a result from value, and the insets callback treats value as a type
 * mask.
 */
package io.bidmachine.media3.exoplayer

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import io.bidmachine.nativead.view.j
import io.bidmachine.tracking.EventTrackerImpl
import io.bidmachine.utils.lazy.LazyValue

import util.TaskCallback
import androidx.media3.common.Player.PositionInfo as RendererConfig
import androidx.media3.common.Player.Listener as RepeatModeListener
import androidx.media3.exoplayer.analytics.AnalyticsListener.EventTime as ApsEvent
import androidx.media3.exoplayer.analytics.MediaMetricsListener as EventSession

/** Shared callback whose behaviour is chosen by [kind]; [value] is the argument passed along. */
class MultiListener(val value: Int, val kind: Int) : ListenerSet.Event<Any>,
    LazyValue<Any>,
    TaskCallback,
    OnApplyWindowInsetsListener {

    /**
     * The no-argument form fixes value 135 and kind 8, so get falls to the EventTrackerImpl branch
     * with 135.
     */
    constructor() : this(135, 8)

    constructor(event: ApsEvent, value: Int, playbackParams: RendererConfig, otherConfig: RendererConfig) : this(value, 9) {
        this.event = event; oldPosition = playbackParams; newPosition = otherConfig
    }

    /**
     * These stay null unless the four-argument constructor sets them, and the discontinuity branch
     * asserts them non-null. invoke with a kind other than 0, 1 or 7 therefore throws
     * NullPointerException unless that constructor was used.
     */
    private var event: ApsEvent? = null
    private var oldPosition: RendererConfig? = null
    private var newPosition: RendererConfig? = null

    override fun get(): Any = when (kind) {
        2 -> j.a(value)
        3 -> j.b(value)
        4 -> j.c(value)
        5 -> j.d(value)
        else -> EventTrackerImpl.a(value)
    }

    override fun invoke(o: Any) {
        when (kind) {
            0 -> I_2.w(value, o as Player.Listener)
            1 -> I_2.q(value, o as Player.Listener)
            7 -> (o as RepeatModeListener).onRepeatModeChanged(value)
            // media3's public discontinuity call: its seek flag is set only when value is 1 and is
            // never cleared here; its reason is always overwritten.
            else -> (o as EventSession).onPositionDiscontinuity(event!!, oldPosition!!, newPosition!!, value)
        }
    }

    override fun onApplyWindowInsets(
        v: View,
        compat: WindowInsetsCompat,
    ): WindowInsetsCompat {
        // The view's padding becomes exactly the insets of the types in value, and the insets are
        // reported as consumed.
        val insets = compat.getInsets(value)
        v.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        return WindowInsetsCompat.CONSUMED
    }
}
