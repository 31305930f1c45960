// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package cards

import android.content.Context
import android.widget.LinearLayout
import com.usercentrics.sdk.ui.components.UCTextView

/** A row of the first layer's category list: a section title, a category card, or a spacer. */
sealed class CardItem {
    companion object {
        /** The categories as rows, one card each. */
        fun asSessionList(categories: List<*>): List<CardItem> = categories.map { CategoryCardItem(it) }
    }
}

/** A section title row. */
class SessionHolder(val text: String) : CardItem()

/** A category card row. */
class CategoryCardItem(val category: Any?) : CardItem()

/** A spacer row. */
object Logger2 : CardItem()

/** A category card; [listener] hears where an expanded card wants to be scrolled to. */
class BidMachineAdapter(context: Context) : LinearLayout(context) {
    var listener: ((Int, Int) -> Unit)? = null

    fun applyTheme(theme: Any?) {}

    fun bind(theme: Any?, item: CategoryCardItem, expanded: Boolean, onToggle: Any?, onExpand: Any?) {
        removeAllViews()
        addView(UCTextView(context).apply { text = item.category.toString() })
    }
}
