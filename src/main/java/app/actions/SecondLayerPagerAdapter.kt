package app.actions

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import app.cards.CardItemMapper
import app.pager.CardListAdapter

/** One page per tab of the second layer, each a list of the tab's cards tagged "page_<index>". */
class SecondLayerPagerAdapter : PagerAdapter() {
    var tabs: List<TabContent> = emptyList()

    /** The card list of each page on screen, with the index of its tab. */
    val cardAdapters = LinkedHashMap<CardListAdapter, Int>()

    override fun getCount(): Int = tabs.size

    override fun getPageTitle(position: Int): CharSequence = tabs[position].title

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val cardAdapter = CardListAdapter()
        cardAdapter.items = CardItemMapper.map(tabs[position].cards ?: emptyList<Any?>())
        cardAdapters[cardAdapter] = position
        val page = RecyclerView(container.context).apply {
            layoutManager = LinearLayoutManager(container.context)
            adapter = cardAdapter
            tag = "page_$position"
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        cardAdapters.entries.removeAll { it.value == position }
    }
}
