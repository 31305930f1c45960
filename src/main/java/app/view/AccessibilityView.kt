package app.view

import android.view.accessibility.AccessibilityManager
import androidx.core.view.accessibility.AccessibilityManagerCompat

/**
 * A view that keeps a touch-exploration listener registered with the accessibility manager while
 * it is attached to a window (AttachStateListener kind 0 adds and removes it).
 */
interface AccessibilityView {
    val touchListener: AccessibilityManagerCompat.TouchExplorationStateChangeListener?
    val accessibilityManager: AccessibilityManager?
    val isAttachedToWindow: Boolean
}
