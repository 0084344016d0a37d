/*
 * Extension function that wires a tool screen's pickerList RecyclerView and pickerSearch
 * SearchView. It loads the device's PDFs through AppUtil.fetchDocumentFiles and returns the
 * adapter. Both callbacks share the all list, which holds the full unfiltered set. The adapter
 * always gets a fresh copy of it, so filtering never removes entries from all.
 */
package com.example.more_tools.fragment

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.MediaListAdapter
import com.example.more_tools.R
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil

/**
 * Fills the picker list of a tool screen with the device's PDFs (source picks single or multiple
 * choice in MediaListAdapter) and filters it by the search query.
 */
fun Fragment.showPdfList(view: View, source: String, listener: MediaListAdapter.OnItemActionListener): MediaListAdapter {
    val all = ArrayList<MediaData>()
    val adapter = MediaListAdapter(requireActivity(), ArrayList(), source, listener)
    val list = view.requireViewById<RecyclerView>(R.id.pickerList)
    list.layoutManager = LinearLayoutManager(context)
    list.adapter = adapter
    // Clearing before adding keeps all free of duplicates if the fetch calls back more than once.
    AppUtil.fetchDocumentFiles(requireContext(), "PDF") { files ->
        all.clear()
        all.addAll(files)
        adapter.mediaList = ArrayList(all)
        adapter.notifyDataSetChanged()
    }
    view.requireViewById<SearchView>(R.id.pickerSearch).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        // Returning false leaves the submit to SearchView's default handling; filtering already
        // happens on each change.
        override fun onQueryTextSubmit(query: String?) = false

        override fun onQueryTextChange(newText: String?): Boolean {
            // Selections are kept by position, and filtering changes which file sits at each
            // position, so they are cleared.
            adapter.selectedPositions.clear()
            // A null or empty query becomes "", which every title contains, so clearing the search
            // brings back the full list.
            adapter.mediaList = ArrayList(all.filter { it.mediaTitle.contains(newText.orEmpty(), ignoreCase = true) })
            adapter.notifyDataSetChanged()
            return true
        }
    })
    return adapter
}
