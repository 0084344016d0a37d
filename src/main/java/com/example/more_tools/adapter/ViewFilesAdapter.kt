package com.example.more_tools.adapter

import android.app.Activity
import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.DeleteConfirmListener
import app.fileselection.FileOptionsClickListener
import com.example.more_tools.R
import com.example.more_tools.util.ColorPickerState
import com.example.more_tools.util.FileUtils
import com.example.more_tools.util.PreviewSettings
import com.example.more_tools.util.ViewFilesState
import com.google.android.material.snackbar.Snackbar
import items.FileItem
import pdftools.FileActions
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/** The made-files list: one row per PDF; a tap opens its options (FileOptionsClickListener); rows are removed with an undo snackbar (DeleteConfirmListener). */
class ViewFilesAdapter(
    @JvmField val activity: Activity,
    @JvmField val fileList: ArrayList<FileItem>,
    @JvmField val emptyListener: EmptyListener,
) : RecyclerView.Adapter<ViewFilesAdapter.Holder>() {

    /** Told when the list has become empty, and when a removal was undone. */
    interface EmptyListener {
        fun onEmpty()

        /** The files changed on disk (undo, rename, lock): the list is read again. */
        fun onFilesChanged()
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    @JvmField val selectedItems = ArrayList<Int>()
    @JvmField val fileActions = FileActions(activity)
    @JvmField val fileUtils = FileUtils(activity)
    @JvmField val previewSettings = PreviewSettings(activity)
    @JvmField val viewFilesState = ViewFilesState(activity)
    @JvmField val colorPickerState = ColorPickerState(activity)

    /** "Process": the file opens in the PDF viewer. */
    fun processFile(position: Int) {
        if (position in fileList.indices) fileUtils.openFile(fileList[position].file.path, FileUtils.FileType.PDF)
    }

    /** After the undo snackbar closes: the removed files are deleted unless Undo was pressed. */
    class DeleteSnackbarCallback(
        private val adapter: ViewFilesAdapter,
        private val undone: AtomicInteger,
        private val paths: ArrayList<String>,
    ) : Snackbar.Callback() {
        override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
            if (undone.get() == 0) paths.forEach { File(it).delete() }
        }
    }

    /** Asks before the rows at positions are removed. */
    fun deleteFiles(positions: ArrayList<Int>) {
        AlertDialog.Builder(activity)
            .setMessage(R.string.delete_files_prompt)
            .setPositiveButton(android.R.string.ok, DeleteConfirmListener(this, positions, R.string.files_deleted))
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val text = TextView(parent.context)
        val pad = (12 * parent.resources.displayMetrics.density).toInt()
        text.setPadding(pad, pad, pad, pad)
        return Holder(text)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = fileList[position]
        holder.text.text = item.file.name
        holder.text.setOnClickListener(FileOptionsClickListener(this, position, item))
        holder.text.setOnLongClickListener {
            deleteFiles(arrayListOf(holder.bindingAdapterPosition))
            true
        }
    }

    override fun getItemCount(): Int = fileList.size
}
