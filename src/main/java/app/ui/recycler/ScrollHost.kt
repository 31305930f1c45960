package app.ui.recycler

import androidx.recyclerview.widget.RecyclerView
import app.ui.list.SectionAdapter

/**
 * Pages of lists: the adapter of each page's list, and each adapter's page. [selectPage] shows a
 * page; [onSelectionChanged] hears that the selection moved.
 */
open class ScrollHost {
    @JvmField val adapters: MutableMap<RecyclerView, SectionAdapter> = LinkedHashMap()

    @JvmField val adapterPositions: MutableMap<SectionAdapter, Int> = LinkedHashMap()

    @JvmField var currentPage: Int = 0

    /** Tells of selection changes. */
    @JvmField var selectionListener: (() -> Unit)? = null

    open fun selectPage(position: Int) {
        currentPage = position
    }

    open fun onSelectionChanged() {
        selectionListener?.invoke()
    }
}
