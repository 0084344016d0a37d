package app.rows

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.PdfPageAdapter

/**
 * The remove icon of a page row in PdfPageAdapter's list type: drops that page from the chosen
 * pages and reports the pages left and their count.
 */
class RowClickListener(
    private val kind: Int,
    private val holder: RecyclerView.ViewHolder,
    private val adapter: PdfPageAdapter
) : View.OnClickListener {
    override fun onClick(view: View) {
        val position = holder.bindingAdapterPosition
        if (position == RecyclerView.NO_POSITION) return
        adapter.visiblePages.removeAt(position)
        adapter.notifyItemRemoved(position)
        adapter.listener?.onSelectionChanged(ArrayList(adapter.visiblePages))
        adapter.listener?.onCountChanged(adapter.visiblePages.size)
    }
}
