/*
 * Builds a dialog listing the direct entries of one folder, filtered and sorted by name, and
 * passes the ticked ones to the listener on OK. Call order matters: init may set the start folder,
 * the public fields are set next, create reads the folder and builds the dialog with those
 * settings, and show displays it. Calling show before create does nothing. The checked array is
 * shared by the row handler and the OK handler, so OK gets exactly the rows ticked at that moment.
 */
package app.filechooser

import android.app.Activity
import android.app.AlertDialog
import android.os.Environment
import java.io.File

/**
 * A dialog listing the entries of [rootPath] as [options] allow (hidden ones with [showHidden]);
 * OK hands the checked entries (one with [multiSelect] off) to [listener].
 */
class FileChooser {
    interface Listener {
        fun onFilesChosen(files: List<File>)
    }

    @JvmField var activity: Activity? = null
    @JvmField var multiSelect = false
    @JvmField var options = ChooserOptions()
    @JvmField var rootPath: String? = null
    @JvmField var showHidden = false
    @JvmField var listener: Listener? = null
    @JvmField var dialog: AlertDialog? = null
    private var entries: List<File> = emptyList()

    /** Starts at the storage root with hidden entries left out; both may be changed before [create]. */
    fun init() {
        rootPath = Environment.getExternalStorageDirectory().path
        showHidden = false
    }

    fun create() {
        val opts = options
        // Extensions limit only files, while a folder needs only showFolders. Matching ignores
        // case, so with extensions [pdf] "Scan.PDF" is kept and "scan.pdfx" is not. A null
        // rootPath or an unreadable folder gives an empty list.
        entries = (rootPath?.let { File(it).listFiles() } ?: arrayOf()).filter { f ->
            (showHidden || !f.isHidden) && if (f.isDirectory) opts.showFolders else opts.showFiles &&
                (opts.extensions.isEmpty() || opts.extensions.any { f.name.endsWith(".$it", ignoreCase = true) })
        }.sortedBy { it.name.lowercase() }
        val checked = BooleanArray(entries.size)
        dialog = AlertDialog.Builder(activity)
            .setTitle(rootPath?.let { File(it).name })
            .setMultiChoiceItems(entries.map { it.name }.toTypedArray(), checked) { d, which, isChecked ->
                if (isChecked && !multiSelect) {
                    // With multiSelect off, ticking row 2 while row 0 is ticked clears row 0 in
                    // both the array and the list view.
                    checked.indices.filter { it != which && checked[it] }.forEach {
                        checked[it] = false
                        (d as AlertDialog).listView.setItemChecked(it, false)
                    }
                }
                checked[which] = isChecked
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                listener?.onFilesChosen(entries.filterIndexed { i, _ -> checked[i] })
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    fun show() {
        dialog?.show()
    }
}
