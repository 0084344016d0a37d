/*
 * Lets the user drag a page cell up, down, left or right to reorder the adapter's visiblePages,
 * while swiping is turned off. Each move swaps the two entries, tells the RecyclerView about the
 * move, and sends a copy of the new order to the adapter's listener. The listener therefore hears
 * every step of a drag, not only the final order.
 */
package utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.PdfPageAdapter
import java.util.Collections

/** Drag to reorder the pages of a PdfPageAdapter; the new order goes to its listener. */
class DragCallback(private val adapter: PdfPageAdapter) : ItemTouchHelper.Callback() {
    /**
     * The swipe flags are 0, so a swipe never reaches onSwiped.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
        makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        val from = viewHolder.bindingAdapterPosition
        val to = target.bindingAdapterPosition
        // A holder that is being removed, or an adapter in the middle of an update, reports
        // NO_POSITION; refusing the move keeps -1 out of the swap.
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) return false
        Collections.swap(adapter.visiblePages, from, to)
        adapter.notifyItemMoved(from, to)
        // A copy is sent so that later swaps do not change a list the listener keeps.
        adapter.listener?.onSelectionChanged(ArrayList(adapter.visiblePages))
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
}
