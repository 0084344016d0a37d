package app.fileselection

import android.view.View
import com.example.more_tools.adapter.ViewFilesAdapter
import java.util.concurrent.atomic.AtomicInteger

/** The snackbar's Undo (kind 0): marks the removal undone, so the files stay, and shows the rows again. */
class UndoClickListener(private val kind: Int, private val adapter: ViewFilesAdapter, private val undone: AtomicInteger) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                undone.set(1)
                adapter.emptyListener.onFilesChanged()
            }
        }
    }
}
