/*
 * Relays a view's attach and detach events in one of two ways chosen by kind. Kind 0 registers or
 * unregisters a touch-exploration listener held by the target, and any other kind pushes true on
 * attach or false on detach into a channel.
 */
package app.view

import android.view.View
import androidx.core.view.accessibility.AccessibilityManagerCompat
import kotlinx.coroutines.channels.ProducerScope as ChannelScope
import kotlinx.coroutines.channels.SendChannel as ChannelSender

// Kind 0 manages the touch-exploration listener; other kinds report the attach state to a channel.
class AttachStateListener(@JvmField val target: Any, @JvmField val kind: Int) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {
        // Non-zero kinds use trySend because this callback cannot suspend. If the channel is
        // closed or full, the value is dropped silently.
        when (kind) {
            0 -> {
                val owner = target as AccessibilityView
                owner.touchListener?.let { listener ->
                    val am = owner.accessibilityManager
                    // Registration needs a non-null manager and an owner that is still attached,
                    // so no listener is added for an owner that has already left its window.
                    if (am != null && owner.isAttachedToWindow) {
                        AccessibilityManagerCompat.addTouchExplorationStateChangeListener(am, listener)
                    }
                }
            }
            else -> ((target as ChannelScope<Boolean>) as ChannelSender<Boolean>).trySend(true)
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        when (kind) {
            0 -> {
                val owner = target as AccessibilityView
                owner.touchListener?.let { listener ->
                    val am = owner.accessibilityManager
                    // Removal checks only that the manager exists and ignores the attach state, so
                    // a listener registered earlier is unregistered on every detach.
                    if (am != null) {
                        AccessibilityManagerCompat.removeTouchExplorationStateChangeListener(am, listener)
                    }
                }
            }
            else -> ((target as ChannelScope<Boolean>) as ChannelSender<Boolean>).trySend(false)
        }
    }
}
