package app.ui.list

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** The items of one page, with the positions selected among them (one row each). */
open class SectionAdapter : RecyclerView.Adapter<SectionAdapter.Holder>() {
    @JvmField var items: List<Any?> = emptyList()

    @JvmField val selectedPositions: MutableList<Int> = ArrayList()

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(View(parent.context))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.isSelected = position in selectedPositions
    }
}
