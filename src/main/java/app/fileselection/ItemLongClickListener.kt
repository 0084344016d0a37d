/*
 * The first long press turns on selection mode and rebinds every row so the overlays appear; each
 * long press then toggles the pressed image. Returning true consumes the event.
 */
package app.fileselection

import android.view.View

class ItemLongClickListener(val adapter: ImageAdapter, val holder: ImageAdapter.ImageViewHolder, val position: Int) : View.OnLongClickListener {
    override fun onLongClick(view: View): Boolean {
        if (adapter.selectionMode) {
            holder.toggleSelection(position)
        } else {
            adapter.selectionMode = true
            adapter.notifyDataSetChanged()
            holder.toggleSelection(position)
        }
        return true
    }
}
