package com.example.more_tools.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.ActionClickListener
import app.fileselection.MediaListAdapter
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import com.ralroVo.documentreaderapp.ui.utils.AppUtil

/**
 * Split: one PDF is picked from the list (or comes as "file_path"); its pages open in
 * SelectedPdfPagesFragment, where the pages kept for the split are chosen.
 */
class SplitFilesFragment : Fragment(), MediaListAdapter.OnItemActionListener {
    var isSearching = false
    var splitEnabled = true
    lateinit var searchContainer: LinearLayout
    lateinit var headerContainer: LinearLayout
    lateinit var searchInput: SearchView
    lateinit var searchView: SearchView
    lateinit var progressView: ProgressBar
    lateinit var resultsView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_remove_pages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        searchContainer = view.requireViewById(R.id.searchLayout)
        headerContainer = view.requireViewById(R.id.titleLayout)
        searchView = view.requireViewById(R.id.pickerSearch)
        searchInput = searchView
        progressView = view.requireViewById(R.id.pickerProgress)
        resultsView = view.requireViewById(R.id.pickerList)
        view.requireViewById<TextView>(R.id.toolTitle).text = MainActivity.toolLabel(requireContext(), arguments?.getString("tool"))
        view.requireViewById<View>(R.id.pickerSearchIcon).setOnClickListener(ActionClickListener(this, 2))
        // Cancel clears the query (FragmentClickListener 3) and closes the search bar.
        view.requireViewById<View>(R.id.pickerSearchClose).setOnClickListener {
            FragmentClickListener(this, 3).onClick(it)
            closeSearch()
        }
        // The search bar's own close button (AppCompat's search_close_btn) ends the search too.
        searchView.requireViewById<View>(androidx.appcompat.R.id.search_close_btn).setOnClickListener(FragmentClickListener3(this, 4))
        view.requireViewById<View>(R.id.pickerBack).setOnClickListener(SplitFilesBackListener(this))
        showPdfList(view, "SplitFilesFragment", this)
        val path = arguments?.getString("file_path")
        if (path != null && savedInstanceState == null) onPathSelected(path)
    }

    override fun onCountChanged(count: Int) = Unit

    /** Opens the pages of path for the split. */
    override fun onPathSelected(path: String) {
        val pages = ArrayList((0 until AppUtil.getPdfPageCount(path)).toList())
        val fragment = SelectedPdfPagesFragment()
        fragment.arguments = bundleOf(
            "pdf_file_path" to path, "original_pdf_file_path" to path, "selected_pages" to pages, "isModifyPdf" to false
        )
        parentFragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment)
            .addToBackStack("Split PDF").commit()
    }

    /** Closes the search first; otherwise leaves the tool. */
    fun onBackPressed() {
        if (isSearching) closeSearch() else requireActivity().finish()
    }

    /** Hides the search bar and shows the title again. */
    fun closeSearch() {
        isSearching = false
        searchContainer.visibility = View.GONE
        headerContainer.visibility = View.VISIBLE
    }
}
