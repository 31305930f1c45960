/*
 * Routes View layout-change callbacks to one of several handlers, chosen by an integer selector
 * given at construction, with the target cast to the type that selector expects. Some selectors
 * forward all nine coordinates to another method. Others contain the handling inline: restarting a
 * coroutine with the new bounds, repositioning a visible settings popup after a resize, switching
 * a container between compact and full mode depending on whether its child views fit, and posting
 * a carousel update when the bounds change. The compact-mode and carousel handlers post their
 * follow-up work to the view instead of running it inside the layout pass.
 */
package app.ads.callbacks

import adview.AdViewHolder
import android.view.View
import android.view.ViewGroup
import com.google.android.material.carousel.CarouselLayoutManager
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid.H_2
import com.ogury.ad.internal.j4_2
import kotlinx.coroutines.Job as CancellableTask
import kotlinx.coroutines.Job as LaunchedTask
import kotlinx.coroutines.launch
import io.bidmachine.media3.ui.D_2
import io.bidmachine.media3.ui.PlayerControlView
import kotlinx.coroutines.CoroutineScope as TaskScope
import ui.banner.SwitchRunnable
import ui.AdvertisingInfo
import ui.LayoutUpdateTask
import ui.SettingsControlView

/**
 * Layout-change listener shared by several views; [type] selects the handler
 * that receives the event for [target].
 */
class LayoutChangeDispatcher(@JvmField val target: Any?, @JvmField val type: Int) :
    View.OnLayoutChangeListener {

    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        // Any type other than 0..6 falls to the carousel branch and is cast to
        // CarouselLayoutManager.
        when (type) {
            0 -> com.ogury.ad.internal.h.a(
                target as com.ogury.ad.internal.h,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom,
            )
            1 -> j4_2.a(
                target as j4_2,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom,
            )
            2 -> {
                val holder = target as AdViewHolder
                // Cancel the pending layout task before starting a new one
                val task: CancellableTask? = holder.job as LaunchedTask?
                task?.cancel(null)
                // The block captures only the new bounds. The old bounds are not passed on.
                val block = H_2(holder, left, top, right, bottom, null)
                // The job is stored so the next layout change can cancel it, which leaves only the
                // coroutine for the latest bounds running.
                holder.job = (holder.scope as TaskScope).launch(
                    block = block,
                )
            }
            3 -> {
                val controlView = target as SettingsControlView
                // Only a size change counts here. A pure move with the same size, such as
                // left/right going from 0/300 to 100/400, does nothing.
                if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
                    val settingsWindow = controlView.settingsWindow
                    // A hidden popup is neither resized nor moved.
                    if (settingsWindow.isShowing) {
                        controlView.resizeSettingsWindow()
                        val x = controlView.width - settingsWindow.width
                        val margin = controlView.settingsWindowMargin
                        // The popup's right edge sits a margin in from the control's right edge,
                        // and the popup sits its own height plus a margin above the anchor. The -1
                        // values keep its current size. Example: a control 1080 wide, a window 400
                        // wide and a margin of 16 give x = 664.
                        settingsWindow.update(
                            view,
                            x - margin,
                            -settingsWindow.height - margin,
                            -1,
                            -1,
                        )
                    }
                }
            }
            4 -> {
                val manager = target as AdvertisingInfo
                val container = manager.container
                // These are the container's inner dimensions, with padding on both sides removed.
                val availableWidth = container.width - container.paddingLeft - container.paddingRight
                val availableHeight = container.height - container.paddingBottom - container.paddingTop
                val centerView = manager.centerView
                val centerWithMargins = AdvertisingInfo.widthWithMargins(centerView)
                val centerHorizontalPadding =
                    if (centerView != null) centerView.paddingRight + centerView.paddingLeft else 0
                // The center view's width includes its margins but not its padding. A null center
                // view contributes 0.
                val centerWidth = centerWithMargins - centerHorizontalPadding
                var centerHeight: Int
                if (centerView == null) {
                    centerHeight = 0
                } else {
                    centerHeight = centerView.height
                    val layoutParams = centerView.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        centerHeight += layoutParams.topMargin + layoutParams.bottomMargin
                    }
                }
                val centerVerticalPadding =
                    if (centerView != null) centerView.paddingBottom + centerView.paddingTop else 0
                val centerContentHeight = centerHeight - centerVerticalPadding
                val startWidth = AdvertisingInfo.widthWithMargins(manager.startView)
                // The required width is the larger of the center width and the combined start and
                // end widths.
                val minWidth = Math.max(centerWidth, AdvertisingInfo.widthWithMargins(manager.endView) + startWidth)
                val bottomView = manager.bottomView
                var bottomHeight: Int
                if (bottomView == null) {
                    bottomHeight = 0
                } else {
                    bottomHeight = bottomView.height
                    val layoutParams = bottomView.layoutParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        bottomHeight += layoutParams.topMargin + layoutParams.bottomMargin
                    }
                }
                // Compact mode when the container cannot fit the full controls
                val compact = !(availableWidth > minWidth && availableHeight > bottomHeight * 2 + centerContentHeight)
                // Example: available space 600×300, minWidth 500, bottom height 80 and center
                // content 120. Since 600 > 500 and 300 > 280, the container is in full mode; with
                // a height of 250 it would be compact. Task 1 is posted only when the mode flips.
                if (manager.compactMode != compact) {
                    manager.compactMode = compact
                    view.post(LayoutUpdateTask(manager, 1))
                }
                val widthChanged = right - left != oldRight - oldLeft
                // In full mode, each width change posts task 2, even when the mode itself is
                // unchanged.
                if (!manager.compactMode && widthChanged) {
                    view.post(LayoutUpdateTask(manager, 2))
                }
            }
            5 -> PlayerControlView.c(
                target as PlayerControlView,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom,
            )
            6 -> D_2.g(
                target as D_2,
                view,
                left,
                top,
                right,
                bottom,
                oldLeft,
                oldTop,
                oldRight,
                oldBottom,
            )
            else -> {
                val layoutManager = target as CarouselLayoutManager
                // Any change in bounds, including a pure move, posts the update.
                if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                    view.post(SwitchRunnable(layoutManager, 24))
                }
            }
        }
    }
}
