/*
 * Runs a file-list menu choice for one MediaData shown at a given adapter position of a
 * FileListFragment, receiving the choice as an Int code. It matches the recent-files mode of
 * FileActionCallback but uses the DASH_FILE_LIST_PAGE_ prefix. Two branches differ: rename wires a
 * kind 0 FileActionCallback into the dialog, and delete goes through the fragment's own
 * showDeleteConfirmation.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.os.Bundle
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.MediaData
import database.BookmarkManager
import analytics.AnalyticsLogger
import app.sheets.ChooserDialog
import app.sheets.FileDetailsDialog

class FileActionHandler(
    val position: Int,
    val data: MediaData,
    val fragment: FileListFragment,
) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? {
        // A non-Int or null argument throws here; Ints outside 1 to 12 fall through and return
        // Unit.
        arg as Int
        val defaultIndex = FileListFragment.DEFAULT_INDEX
        when (arg) {
            1 -> BaseFragment.openTool(fragment, "Modify PDF", data, "DASH_FILE_LIST_PAGE_")
            2 -> BaseFragment.openTool(fragment, "PdfToImageFragment", data, "DASH_FILE_LIST_PAGE_")
            3 -> BaseFragment.openTool(fragment, "MergeFilesFragment", data, "DASH_FILE_LIST_PAGE_")
            4 -> BaseFragment.openTool(fragment, "SplitFilesFragment", data, "DASH_FILE_LIST_PAGE_")
            5 -> BaseFragment.openTool(fragment, "Add password", data, "DASH_FILE_LIST_PAGE_")
            6 -> BaseFragment.openTool(fragment, "Remove password", data, "DASH_FILE_LIST_PAGE_")
            7 -> BaseFragment.openTool(fragment, "Compress PDF", data, "DASH_FILE_LIST_PAGE_")
            8 -> {
                AnalyticsLogger.logEvent(fragment, "DASH_FILE_LIST_PAGE_RENAME")
                ChooserDialog().also {
                    // When a name is chosen, this callback renames the file on disk and updates
                    // the adapter row at this same position.
                    it.onNameChosen = FileActionCallback(position, data, fragment)
                    val bundle = Bundle()
                    bundle.putString("fileName", data.mediaTitle)
                    it.arguments = bundle
                    it.show(fragment.childFragmentManager, ChooserDialog::class.java.simpleName)
                }
            }

            9 -> {
                val list = arrayListOf(data)
                AnalyticsLogger.logEvent(fragment, "DASH_FILE_LIST_PAGE_SHARE")
                fragment.showLoading()
                fragment.shareFiles(list)
            }

            // Unlike the other dialog branches, this one logs no analytics event.
            10 -> fragment.showDeleteConfirmation(arrayListOf(data))
            11 -> {
                AnalyticsLogger.logEvent(fragment, "DASH_FILE_LIST_PAGE_DETAILS")
                FileDetailsDialog(data).show(
                    fragment.childFragmentManager,
                    FileDetailsDialog::class.java.simpleName
                )
            }

            12 -> {
                val hasBeenViewed = data.lastViewed > 0L
                // The flag is flipped before the store call so the new state is saved; without a
                // context, only the in-memory flag and the row change.
                data.isBookmark = !data.isBookmark
                fragment.context?.let {
                    BookmarkManager.getInstance(it).updateBookmark(
                        data.mediaPath,
                        fragment.context?.getString(R.string.text_bookmark),
                        data.isBookmark,
                        hasBeenViewed
                    )
                }
                fragment.adapter?.notifyItemChanged(position)
            }
        }
        return Unit
    }
}
