package listeners

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A tap on a part of a row (kind 2: the file icon of SelectedFilesAdapter) counts as a tap on the row. */
class HolderClickListener(val kind: Int, val adapter: RecyclerView.Adapter<*>, val holder: RecyclerView.ViewHolder) :
    View.OnClickListener {
    override fun onClick(view: View) {
        holder.itemView.performClick()
    }
}
