package app.actions

import android.content.Context
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import app.R
import com.google.android.material.appbar.AppBarLayout
import com.usercentrics.sdk.ui.secondLayer.component.footer.UCSecondLayerFooter
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader
import theme.UCThemeData

/**
 * The second layer: the app bar with the toolbar and the header, the content pager with one page
 * per tab, and the footer. Its parts are looked up by id when first used.
 */
class SecondLayerView internal constructor(context: Context, internal val theme: UCThemeData) :
    CoordinatorLayout(context) {

    val appBarLayout = lazy(ViewLookup(this, 0))
    private val contentPager = lazy(ViewLookup(this, 1))
    val footerLazy = lazy(ViewLookup(this, 2))
    private val header = lazy(ViewLookup(this, 3))
    val toolbarLazy = lazy(ViewLookup(this, 4))
    val pagerAdapter = SecondLayerPagerAdapter()

    /** A tab to open at the next bind instead of the content's initial one. */
    var pendingTabIndex: Int? = null

    val ucHeader: UCSecondLayerHeader
        get() = header.value as UCSecondLayerHeader

    val ucContentViewPager: ViewPager
        get() = contentPager.value as ViewPager

    init {
        val appBar = AppBarLayout(context).apply { id = R.id.main_appbar }
        appBar.addView(Toolbar(context).apply { id = R.id.main_toolbar })
        appBar.addView(UCSecondLayerHeader(context).apply { id = R.id.uc_native_second_layer_header })
        addView(appBar)
        addView(ViewPager(context).apply {
            id = R.id.main_viewpager
            adapter = pagerAdapter
        })
        addView(UCSecondLayerFooter(context).apply { id = R.id.uc_native_second_layer_footer })
    }
}

/** What the second layer shows: its tabs and the one to open first. */
class SecondLayerContent(val tabs: List<TabContent>, val initialTabIndex: Int)

/** One tab of the second layer: its title and its cards, if any. */
class TabContent(val title: String, val cards: List<*>?)
