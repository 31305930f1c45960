/*
 * Moves focus to a chosen view when global focus lands on a view with id title, and otherwise runs
 * a visibility check on the host. As a global focus listener it receives the previously and newly
 * focused views. For kind 0 it reads the host's pager, tab layout, buttons and app bar to decide
 * where focus should go next, and for the other kinds it only calls verifyIsVisible.
 */
package app.actions

import app.R
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import com.amazon.aps.ads.util.adview.a_2
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.usercentrics.sdk.ui.components.UCButton

class FocusChangeListener(
    val host: ViewGroup,
    val kind: Int,
) : ViewTreeObserver.OnGlobalFocusChangeListener {

    override fun onGlobalFocusChanged(
        previous: View?,
        current: View?,
    ) {
        // Kind 0 needs the host to be a SecondLayerView, and every other kind needs it to be an a_2; a
        // host of the wrong type throws ClassCastException.
        when (kind) {
            0 -> {
                val c = host as SecondLayerView
                // A null view on either side ends handling, so a focus change with no previous or
                // no current view is ignored.
                if ((previous == null || current == null)) return
                if (previous.id == R.id.title && current.id == R.id.title) {
                    // Pages are found by tag, so current item 2 looks up "page_2"; if no such page
                    // exists, or it has no all_purposes child, focus stays on title.
                    val view = c.ucContentViewPager.findViewWithTag<View>("page_" + c.ucContentViewPager.getCurrentItem())
                    if (view != null) {
                        val view3 = view.findViewById<View>(R.id.all_purposes)
                        view3?.requestFocus()
                        return
                    }
                    return
                }
                if (previous is UCButton && current.id == R.id.title) {
                    val view = c.findViewById<View>(R.id.rejectAllMobileLow)
                    // Visibility 0 is View.VISIBLE, so reject-all gets focus when it is shown and
                    // accept-all gets it in any other case.
                    if (view!!.visibility == 0) {
                        val view2 = c.findViewById<View>(R.id.rejectAllMobileLow)
                        view2?.requestFocus()
                    } else {
                        val view3 = c.findViewById<View>(R.id.acceptAllMobileLow)
                        view3?.requestFocus()
                    }
                    val mVar = c.appBarLayout
                    // The value is cast to AppBarLayout and expanded with animation so the title
                    // area stays on screen while focus moves.
                    val appBar = mVar.value as AppBarLayout
                    appBar.setExpanded(true, true)
                    return
                }
                if (current.id == R.id.title) {
                    val view = c.findViewById<View>(R.id.customization_tab_layout) as TabLayout
                    // The tab layout's first child holds one view per tab, so
                    // getChildAt(currentItem) picks the tab for the visible page; for example,
                    // item 1 selects the second tab view.
                    val viewWithTag = view.getChildAt(0) as? ViewGroup
                    if (viewWithTag != null) {
                        val currentItem = c.ucContentViewPager.getCurrentItem()
                        val childAt = viewWithTag.getChildAt(currentItem)
                        if (childAt != null) {
                            // Both focus flags are set first because requestFocus has no effect on
                            // a view that is not focusable.
                            childAt.isFocusable = true
                            childAt.isFocusableInTouchMode = true
                            childAt.requestFocus()
                            val mVar = c.appBarLayout
                            val appBar = mVar.value as AppBarLayout
                            appBar.setExpanded(true, true)
                        }
                    }
                }
            }

            else -> {
                val c = host as a_2
                c.verifyIsVisible()
            }
        }
    }
}
