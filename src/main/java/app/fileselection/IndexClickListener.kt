/*
 * Click handler holding an index. Action 0 toggles that image through an ImageViewHolder; any
 * other action passes the index to PageNumberAdapter's clickAction.
 */
package app.fileselection

import android.view.View
import com.ralroVo.documentreaderapp.ui.adapter.PageNumberAdapter

class IndexClickListener(val index: Int, val action: Int, val holder: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> (holder as ImageAdapter.ImageViewHolder).toggleSelection(index)
            else -> (holder as PageNumberAdapter).clickAction.invoke(index)
        }
    }
}
