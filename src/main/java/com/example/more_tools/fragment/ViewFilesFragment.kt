/*
 * Lists the PDFs found in the tools' output folder and keeps that list in step with the adapter.
 * onCreateView reads the stored sort index, and onViewCreated binds a ViewFilesAdapter over the
 * files list before calling refreshFiles. refreshFiles rescans the folder, sorts, refills the same
 * list in place and notifies the adapter. DialogActionListener(this, 1) handles the sort choice.
 * The adapter reports back through EmptyListener: onEmpty shows the empty label and onFilesChanged
 * rescans.
 */
package com.example.more_tools.fragment

import android.app.AlertDialog
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import animation.PdfFileManager
import com.example.more_tools.R
import com.example.more_tools.adapter.ViewFilesAdapter
import items.FileItem
import pdfhelpers.StorageUtil
import java.io.File

/** The PDFs in the tools' output folder, sorted by the stored "SORTING_INDEX" (0 name, 1 date, 2 size). */
class ViewFilesFragment : Fragment(), ViewFilesAdapter.EmptyListener {
    lateinit var sharedPreferences: SharedPreferences
    var sortingIndex = 0
    /**
     * The adapter holds this same instance, so refreshFiles must refill it rather than replace it.
     */
    val files = ArrayList<FileItem>()
    lateinit var adapter: ViewFilesAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // Read only here; refreshFiles sorts by this field, so a new choice applies only once the
        // field itself is updated.
        sortingIndex = sharedPreferences.getInt("SORTING_INDEX", 0)
        return inflater.inflate(R.layout.fragment_view_files, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = ViewFilesAdapter(requireActivity(), files, this)
        view.findViewById<RecyclerView>(R.id.filesList)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ViewFilesFragment.adapter
        }
        view.findViewById<View>(R.id.sortButton)!!.setOnClickListener { showSortDialog() }
        refreshFiles(null)
    }

    /** The sort choices; the chosen index is stored by DialogActionListener 1. */
    fun showSortDialog() {
        AlertDialog.Builder(requireContext()).setTitle(R.string.sort_by)
            .setItems(R.array.view_files_sort, DialogActionListener(this, 1)).show()
    }

    /** Lists the PDFs of dir (the output folder when null) in the chosen order. */
    fun refreshFiles(dir: File?) {
        val manager = PdfFileManager(requireContext())
        manager.collectFiles(dir ?: File(StorageUtil.getOutputDirectory()), listOf(".pdf"))
        @Suppress("UNCHECKED_CAST")
        val found = (manager.results as List<String>).map { File(it) }
        // 1 puts the newest first and 2 the largest first. Any other index sorts by name
        // ascending, ignoring case, so "b.pdf" and "A.pdf" come out as A.pdf, b.pdf.
        val sorted = when (sortingIndex) {
            1 -> found.sortedByDescending { it.lastModified() }
            2 -> found.sortedByDescending { it.length() }
            else -> found.sortedBy { it.name.lowercase() }
        }
        // Clearing and refilling keeps the adapter's list reference valid before
        // notifyDataSetChanged.
        files.clear()
        sorted.mapTo(files) { FileItem(it) }
        adapter.notifyDataSetChanged()
        // When the view is already gone, the list still updates but the label is skipped.
        view?.findViewById<TextView>(R.id.emptyView)?.visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onEmpty() {
        view?.findViewById<TextView>(R.id.emptyView)?.visibility = View.VISIBLE
    }

    /**
     * Always rescans the default output folder, even if the last scan used another directory.
     */
    override fun onFilesChanged() = refreshFiles(null)
}
