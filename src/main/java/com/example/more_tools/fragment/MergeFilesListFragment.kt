/*
 * Shows the files chosen for a merge by handing the merge fragment's own selectedFiles list to
 * SelectedFilesAdapter, and runs FragmentResultHandler 0 over that list once when the view is
 * built. updateTitle and updateMergeButton rewrite the title and the button. They need
 * onViewCreated to have run first, because both views are lateinit. onBackPressed pops the back
 * stack entry that MergeFilesFragment added when it opened this list.
 */
package com.example.more_tools.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.SelectedFilesAdapter
import app.ui.click.ClickHandler2
import com.example.more_tools.R

/**
 * The files chosen for a merge, in order, with their count in the title; the merge button
 * (FragmentClickListener3 0 on [mergeFragment]) is enabled from two files on.
 */
class MergeFilesListFragment(val mergeFragment: MergeFilesFragment) : Fragment(), SelectedFilesAdapter.SelectionListener {
    private lateinit var title: TextView
    private lateinit var mergeButton: AppCompatButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_remove_pages, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = view.requireViewById(R.id.toolTitle)
        // The layout's picker action view serves as the merge button.
        mergeButton = view.requireViewById(R.id.pickerAction)
        mergeButton.visibility = View.VISIBLE
        mergeButton.setOnClickListener(FragmentClickListener3(mergeFragment, 0))
        // This screen offers no search.
        view.requireViewById<View>(R.id.pickerSearchIcon).visibility = View.GONE
        view.requireViewById<View>(R.id.pickerBack).setOnClickListener(ClickHandler2(this, 4))
        val files = mergeFragment.selectedFiles
        val list = view.requireViewById<RecyclerView>(R.id.pickerList)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = SelectedFilesAdapter(requireActivity(), files, this)
        FragmentResultHandler(this, 0).invoke(files)
    }

    fun updateTitle(text: String) {
        title.text = text
    }

    fun updateMergeButton(count: Int, enabled: Boolean) {
        // The count is appended to the label; for example, a count of 3 adds " (3)".
        mergeButton.text = getString(R.string.merge_label) + " ($count)"
        mergeButton.isEnabled = enabled
    }

    fun onBackPressed() {
        // Pops the "Merge PDF" entry, which removes this list and shows the merge screen again.
        parentFragmentManager.popBackStack()
    }
}
