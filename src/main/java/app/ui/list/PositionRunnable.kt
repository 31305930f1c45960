package app.ui.list

import androidx.recyclerview.widget.RecyclerView

/** Moves [recyclerView] to [position] when run; [offset] is the distance from the top in pixels. */
class PositionRunnable(
    private val recyclerView: RecyclerView,
    private val position: Int,
    private val offset: Int,
) : Runnable {
    override fun run() {
        val manager = recyclerView.layoutManager
        if (manager is androidx.recyclerview.widget.LinearLayoutManager) {
            manager.scrollToPositionWithOffset(position, offset)
        } else {
            recyclerView.scrollToPosition(position)
        }
    }
}
