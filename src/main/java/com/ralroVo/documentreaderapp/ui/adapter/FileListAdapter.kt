/*
 * The adapter keeps three pieces of state: its own copy of the shown files, the selected set and
 * the selection-mode flag. Each change redraws the rows. toggle, selectAll and setSelectionMode
 * report the new selection through selectedFilesList, while updateList reports the new row count
 * through the listener instead. Click listeners are set again on every bind and read the row
 * position only when clicked.
 */
package com.ralroVo.documentreaderapp.ui.adapter

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemDetailBinding
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.MediaData
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The document list of FileListFragment: one row per file with its type icon, name, date, size,
 * lock and bookmark. A tap opens the file (a locked PDF through onEncryptedItemClick), the more
 * icon opens the file menu, and a long press starts selection mode, in which taps toggle rows and
 * every change is reported to selectedFilesList(selection, inSelectionMode, checked).
 */
class FileListAdapter(
    val context: Context,
    files: ArrayList<MediaData>,
    private val selectedFilesList: (List<MediaData>, Boolean, Boolean) -> Unit,
    private val moreOptionClick: (MediaData, Int) -> Unit,
    private val listener: FileListAdapterListener,
    private val onItemClick: (MediaData) -> Unit,
    private val onEncryptedItemClick: (MediaData) -> Unit,
    private val showAd: (String) -> View,
    val fileType: String,
) : RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {

    interface FileListAdapterListener {
        fun onTotalCountChanged(i: Int)
    }

    class FileViewHolder(val binding: ItemDetailBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Copied so that later changes to the caller's list do not alter the rows without a notify.
     */
    var items: List<MediaData> = ArrayList(files)
        private set

    /**
     * A set, so a file cannot be selected twice; being linked, getSelectedData returns copies in
     * the order the files were picked.
     */
    private val selected = LinkedHashSet<MediaData>()

    /** True while the list is in selection mode (entered by a long press). */
    var isLongClick = false
        private set

    fun updateList(list: ArrayList<MediaData>) {
        items = ArrayList(list)
        // Selections whose file is no longer listed, for example after a search narrows the list,
        // are dropped, as judged by MediaData's equals.
        selected.retainAll(items.toSet())
        notifyDataSetChanged()
        // The count reported is the number shown after filtering, not the number of selected
        // files.
        listener.onTotalCountChanged(items.size)
    }

    fun getSelectedData(): ArrayList<MediaData> = ArrayList(selected)

    /**
     * An empty list is never "all selected", even though the selected set has the same size, 0.
     */
    fun isAllSelected(): Boolean = items.isNotEmpty() && selected.size == items.size

    fun selectAll(select: Boolean) {
        selected.clear()
        if (select) selected.addAll(items)
        // Selecting or clearing all also enters selection mode, so the toggles stay visible even
        // when nothing is left selected.
        isLongClick = true
        notifyDataSetChanged()
        selectedFilesList(getSelectedData(), true, select)
    }

    /** false leaves selection mode and clears the selection. */
    fun setSelectionMode(enabled: Boolean) {
        isLongClick = enabled
        if (!enabled) selected.clear()
        notifyDataSetChanged()
        selectedFilesList(getSelectedData(), enabled, false)
    }

    fun updateSelectionMode(enabled: Boolean) = setSelectionMode(enabled)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder =
        FileViewHolder(ItemDetailBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val item = items[position]
        val b = holder.binding
        val path = item.mediaPath ?: ""
        b.valueView.text = File(path).name
        // dateModified is used when set and must be in milliseconds for Date. Without it the
        // file's lastModified is used, which is 0 for a missing file.
        b.titleView.text = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            .format(Date(item.dateModified ?: File(path).lastModified()))
        // Falls back to the file's length, which is 0 when the file does not exist.
        b.subtitleView.text = Formatter.formatShortFileSize(context, item.mediaSize ?: File(path).length())
        b.imageView.setImageResource(typeIcon(path))
        b.iconView.visibility = if (item.isLock) View.VISIBLE else View.GONE
        b.leftIcon.setImageResource(if (item.isBookmark) R.drawable.ic_bookmark_on else R.drawable.ic_bookmark_off)
        b.toggleButton.visibility = if (isLongClick) View.VISIBLE else View.GONE
        b.toggleButton.isChecked = item in selected
        // Only the row's click changes the selection; a clickable toggle could show checked while
        // the set says otherwise.
        b.toggleButton.isClickable = false
        // The position is read at click time because rows may have moved since this bind.
        b.rightIcon.setOnClickListener { moreOptionClick(item, holder.bindingAdapterPosition) }
        b.root.setOnClickListener {
            when {
                // In selection mode a tap only toggles the row, even a locked one; opening waits
                // until the mode is left.
                isLongClick -> toggle(item, holder.bindingAdapterPosition)
                item.isLock -> onEncryptedItemClick(item)
                else -> onItemClick(item)
            }
        }
        b.root.setOnLongClickListener {
            // A long press while already in selection mode does nothing but is still consumed.
            if (!isLongClick) {
                isLongClick = true
                toggle(item, holder.bindingAdapterPosition)
                // A full refresh is needed because every row, not just this one, must now show its
                // toggle.
                notifyDataSetChanged()
            }
            // Returning true stops the long press from also firing the row's click.
            true
        }
    }

    private fun toggle(item: MediaData, position: Int) {
        // If add succeeds the file was new, so checked is true. Otherwise remove drops it and
        // returns true, so checked becomes false.
        val checked = selected.add(item) || !selected.remove(item)
        notifyItemChanged(position)
        selectedFilesList(getSelectedData(), isLongClick, checked)
    }

    private fun typeIcon(path: String): Int = when (path.substringAfterLast('.', "").lowercase()) {
        "pdf" -> R.drawable.ic_pdf
        "doc", "docx" -> R.drawable.ic_doc
        "ppt", "pptx" -> R.drawable.ic_ppt
        "xls", "xlsx" -> R.drawable.ic_excel
        "csv" -> R.drawable.ic_cvs
        "xml" -> R.drawable.ic_xml
        "txt" -> R.drawable.ic_txt
        "jpg", "jpeg", "png", "webp" -> R.drawable.ic_image
        else -> R.drawable.ic_logo
    }
}
