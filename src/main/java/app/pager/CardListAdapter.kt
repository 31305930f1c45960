/*
 * Shows a list of any items as text rows: each holder gets a new UCTextView, and binding fills it
 * with the item's toString().
 */
package app.pager

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.usercentrics.sdk.ui.components.UCTextView

/** The cards of one tab of the second layer, one row each. */
class CardListAdapter : RecyclerView.Adapter<CardListAdapter.Holder>() {
    var items: List<*> = emptyList<Any?>()

    class Holder(val view: UCTextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(UCTextView(parent.context))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A null item shows as the text "null", because Kotlin's toString on a null receiver
        // returns it.
        holder.view.text = items[position].toString()
    }
}
