/*
 * Routes one click handler to one of five host fragments, chosen by mode: 0 asks for a name to
 * merge files, 1 saves the pages selected in a grid, 2 opens a scanned PDF, 3 saves selected
 * pages, and any other value resets the split screen. Each mode casts the host to the fragment
 * type it expects, so mode and host must be paired to match or the cast throws. Dialogs are shown
 * on the host's child fragment manager, and their callbacks receive the host to act on the chosen
 * name.
 */
package com.example.more_tools.fragment

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import bookmarks.BookmarkManager
import listeners.PdfSplitPageDialogListener
import app.sheets.ActionDialogFragment
import app.sheets.ChooserDialog

class FragmentClickListener3(
    val host: Fragment,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(it: View?) {
        when (mode) {
            0 -> {
                val fragment = host as MergeFilesFragment
                // Exactly one selected file only shows a toast; any other count opens the name
                // chooser.
                if (fragment.selectedFiles.size == 1) {
                    Toast.makeText(fragment.context, R.string.msg_select_more_than_one_file, Toast.LENGTH_SHORT).show()
                } else {
                    ChooserDialog().apply {
                        onNameChosen = MergeFilesDialogCallback(fragment)
                        arguments = Bundle()
                    }.show(fragment.childFragmentManager, ChooserDialog::class.java.simpleName)
                }
            }
            1 -> {
                val fragment = host as PdfPagesGridFragment
                AnalyticsLogger.logEvent(fragment, "PDF_PAGES_GRID_SAVE_CLICK")
                // The selection is copied into a list and stored as pendingPages on every click,
                // even when nothing is saved.
                val selectedPages = fragment.pdfGridAdapter.selected.toList()
                fragment.pendingPages = selectedPages
                if (selectedPages.isNotEmpty() && !fragment.isSaving) {
                    fragment.saveSelectedPages()
                } else if (fragment.isSaving) {
                    fragment.context?.let {
                        BookmarkManager.showMessage(it, fragment.getString(R.string.msg_saving_in_progress))
                    }
                }
            }
            2 -> {
                val fragment = host as QrBarcodeScanFragment
                // With no pdfPath, the return leaves onClick without opening anything.
                fragment.fileUtils.openFile(fragment.pdfPath ?: return, FileUtils.FileType.PDF)
            }
            3 -> {
                val fragment = host as SelectedPdfPagesFragment
                if (fragment.isModifyPdf) {
                    ActionDialogFragment().apply {
                        listener = SelectedPdfPagesFragment.SaveCallback(fragment, this)
                    }.show(fragment.childFragmentManager, ActionDialogFragment::class.java.simpleName)
                } else {
                    fragment.saveEnabled = true
                    val bundle = Bundle()
                    val path = fragment.pdfFilePath
                    // Passes the name after the last slash: /docs/report.pdf gives report.pdf, and
                    // a path with no slash is passed whole, since -1 + 1 is 0.
                    bundle.putString("fileName", path.substring(path.lastIndexOf("/") + 1))
                    ChooserDialog().apply {
                        onNameChosen = PdfSplitPageDialogListener(fragment, 1)
                        arguments = bundle
                    }.show(fragment.childFragmentManager, ChooserDialog::class.java.simpleName)
                }
            }
            else -> {
                val fragment = host as SplitFilesFragment
                fragment.splitEnabled = false
                fragment.searchView.onActionViewCollapsed()
                fragment.searchView.clearFocus()
                fragment.progressView.setVisibility(View.GONE)
                fragment.resultsView.setVisibility(View.VISIBLE)
            }
        }
    }
}
