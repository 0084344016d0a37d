package com.example.more_tools.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import app.fileselection.ActionClickListener
import app.fileselection.MediaListAdapter
import app.ui.click.ClickHandler2
import com.example.more_tools.R
import com.example.more_tools.activity.MainActivity
import java.io.File

/** Merge: the files chosen here ("file_path" first) are joined in order under a typed name. */
class MergeFilesFragment : Fragment(), MediaListAdapter.OnItemActionListener {
    val selectedFiles = ArrayList<String>()

    /** The file the last merge wrote. */
    var mergedPath: String? = null

    /** The search bar over the file list and the title it replaces. */
    lateinit var searchView: SearchView
    lateinit var searchLayout: View
    lateinit var titleLayout: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_remove_pages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getString("file_path")?.let { if (it !in selectedFiles) selectedFiles.add(0, it) }
        searchView = view.requireViewById(R.id.pickerSearch)
        searchLayout = view.requireViewById(R.id.searchLayout)
        titleLayout = view.requireViewById(R.id.titleLayout)
        view.findViewById<TextView>(R.id.toolTitle)?.text = MainActivity.toolLabel(requireContext(), arguments?.getString("tool"))
        view.findViewById<TextView>(R.id.fileName)?.text = selectedFiles.joinToString("\n") { File(it).name }
        // The search icon opens the search bar; Cancel clears the query (ActionClickListener 1) and
        // gives the title back (ClickHandler2 3); the bar's own close button clears the query.
        view.requireViewById<View>(R.id.pickerSearchIcon).setOnClickListener {
            searchLayout.visibility = View.VISIBLE
            titleLayout.visibility = View.GONE
            searchView.isIconified = false
        }
        view.requireViewById<View>(R.id.pickerSearchClose).setOnClickListener {
            ActionClickListener(this, 1).onClick(it)
            ClickHandler2(this, 3).onClick(it)
        }
        searchView.requireViewById<View>(androidx.appcompat.R.id.search_close_btn).setOnClickListener(ActionClickListener(this, 1))
        view.requireViewById<View>(R.id.pickerBack).setOnClickListener(FragmentClickListener(this, 0))
        view.requireViewById<TextView>(R.id.pickerAction).apply {
            visibility = View.VISIBLE
            setText(R.string.selected_files_label)
            // The list is added over this screen, which stays resumed: the list's merge button
            // (FragmentClickListener3 0) shows the name dialog on this fragment's child manager.
            setOnClickListener {
                parentFragmentManager.beginTransaction().add(R.id.fragmentContainerView, MergeFilesListFragment(this@MergeFilesFragment))
                    .addToBackStack("Merge PDF").commit()
            }
        }
        showPdfList(view, "MergeFilesFragment", this)
    }

    override fun onCountChanged(count: Int) = Unit

    /** A tapped row joins the merge, or leaves it when it was already in. */
    override fun onPathSelected(path: String) {
        if (!selectedFiles.remove(path)) selectedFiles.add(path)
        view?.findViewById<TextView>(R.id.fileName)?.text = selectedFiles.joinToString("\n") { File(it).name }
    }
}
