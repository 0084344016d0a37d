package helpers

import androidx.recyclerview.widget.RecyclerView

/** A file list whose adapter marks one selected entry; clearing it (StepRunnable 12) redraws the list. */
class FileListController(@JvmField val adapter: SelectionAdapter<*>) {
    abstract class SelectionAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {
        @JvmField
        var selection: Any? = null
    }
}
