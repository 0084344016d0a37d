/*
 * Carries out the result of a file dialog for one MediaData at one list position, in one of two
 * modes chosen by the constructor. With a FileListFragment (kind 0) it is invoked with the new
 * name typed in a rename dialog and renames the file on disk. With a RecentFilesFragment (kind 1)
 * it is invoked with an Int menu code and opens a tool or a dialog, shares the file or toggles its
 * bookmark. FileActionHandler creates the kind 0 form as a ChooserDialog's onNameChosen, so a
 * rename goes from handler to dialog to this callback. Every path returns Unit.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.os.Bundle
import callbacks.RenameCallback
import com.example.more_tools.fragment.FragmentActionHandler
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import database.BookmarkManager
import analytics.AnalyticsLogger
import app.sheets.ChooserDialog
import app.sheets.DeleteConfirmDialog
import app.sheets.FileDetailsDialog
import java.io.File

class FileActionCallback : (Any?) -> Any? {
    /**
     * 0 selects the file-list rename mode and 1 the recent-files action mode; invoke treats any
     * value other than 0 as the second mode.
     */
    val kind: Int
    val data: MediaData
    val fragment: BaseFragment
    /**
     * Index of the item in the owning fragment's adapter; the rename and bookmark paths update or
     * refresh the row at this index, so it must still match the item when the callback runs.
     */
    val position: Int

    constructor(position: Int, data: MediaData, fragment: FileListFragment) {
        kind = 0
        this.data = data
        this.fragment = fragment
        this.position = position
    }

    constructor(fragment: RecentFilesFragment, data: MediaData, position: Int) {
        kind = 1
        this.fragment = fragment
        this.data = data
        this.position = position
    }

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val fragment = this.fragment as FileListFragment
                // The argument must be a String in this mode; any other type makes the cast throw.
                val newName = p1 as String
                val defaultIndex = FileListFragment.DEFAULT_INDEX
                val file = File(data.mediaPath)
                // Only the base name is replaced: the old extension from
                // BaseFragment.fileExtension is appended, and the new file stays in the old parent
                // directory. For /docs/a.pdf and input b, the target is b plus that extension
                // inside /docs.
                val newFileName = newName + BaseFragment.fileExtension(file.name)
                val newFile = File(file.parentFile, newFileName)
                val filesUri = AppUtil.filesUri
                // If the rename fails, nothing in memory changes, so the list keeps showing the
                // old name.
                if (AppUtil.renameFile(fragment.context, file, newFile)) {
                    data.mediaPath = newFile.path
                    fragment.adapter?.let {
                        // nameWithoutExtension drops everything after the last dot, so a new file
                        // named b.pdf shows the title b.
                        it.items[position].mediaTitle = newFile.nameWithoutExtension
                        it.notifyDataSetChanged()
                    }
                }
                return Unit
            }

            else -> {
                val owner = fragment as RecentFilesFragment
                // Codes 1 to 12 each map to one action below; any other Int does nothing and still
                // returns Unit.
                val action = p1 as Int
                val defaultIndex = RecentFilesFragment.defaultIndex
                when (action) {
                    // Codes 1 to 7 hand the item to openTool under the tool name given, with the
                    // RECENT_PAGE_ prefix.
                    1 -> BaseFragment.openTool(owner, "Modify PDF", data, "RECENT_PAGE_")
                    2 -> BaseFragment.openTool(owner, "PdfToImageFragment", data, "RECENT_PAGE_")
                    3 -> BaseFragment.openTool(owner, "MergeFilesFragment", data, "RECENT_PAGE_")
                    4 -> BaseFragment.openTool(owner, "SplitFilesFragment", data, "RECENT_PAGE_")
                    5 -> BaseFragment.openTool(owner, "Add password", data, "RECENT_PAGE_")
                    6 -> BaseFragment.openTool(owner, "Remove password", data, "RECENT_PAGE_")
                    7 -> BaseFragment.openTool(owner, "Compress PDF", data, "RECENT_PAGE_")
                    8 -> {
                        AnalyticsLogger.logEvent(owner, "RECENT_PAGE_RENAME")
                        ChooserDialog().also {
                            // The dialog is prefilled with the current title and reports the
                            // chosen name to RenameCallback rather than to this class.
                            it.onNameChosen = RenameCallback(1, data, owner)
                            val bundle = Bundle()
                            bundle.putString("fileName", data.mediaTitle)
                            it.arguments = bundle
                            it.show(
                                owner.childFragmentManager,
                                ChooserDialog::class.java.simpleName
                            )
                        }
                    }

                    9 -> {
                        val list = arrayListOf(data)
                        AnalyticsLogger.logEvent(owner, "RECENT_PAGE_SHARE")
                        // showLoading runs before shareFiles, which receives a one-item list.
                        owner.showLoading()
                        owner.shareFiles(list)
                    }

                    10 -> {
                        arrayListOf(data).takeIf { it.isNotEmpty() }?.let {
                            val first = it[0]
                            AnalyticsLogger.logEvent(owner, "RECENT_PAGE_DELETE")
                            // The file is not deleted here; the confirm dialog receives a
                            // FragmentActionHandler built with mode 2 and the tag delete_recent.
                            DeleteConfirmDialog(
                                FragmentActionHandler(
                                    owner,
                                    first,
                                    2
                                ), "delete_recent"
                            ).show(
                                owner.childFragmentManager,
                                DeleteConfirmDialog::class.java.simpleName
                            )
                        }
                    }

                    11 -> {
                        AnalyticsLogger.logEvent(owner, "RECENT_PAGE_DETAILS")
                        FileDetailsDialog(data).show(
                            owner.childFragmentManager,
                            FileDetailsDialog::class.java.simpleName
                        )
                    }

                    12 -> {
                        // True when lastViewed is above 0; the value is passed to updateBookmark
                        // together with the new flag.
                        val hasBeenViewed = data.lastViewed > 0L
                        // The flag is flipped before the store call so that updateBookmark
                        // receives the new state. If the context is null, only the in-memory flag
                        // changes.
                        data.isBookmark = !data.isBookmark
                        owner.context?.let {
                            BookmarkManager.getInstance(it).updateBookmark(
                                data.mediaPath,
                                owner.context?.getString(R.string.text_bookmark),
                                data.isBookmark,
                                hasBeenViewed
                            )
                        }
                        // The row is refreshed even when no context was available to store the
                        // change.
                        owner.adapter?.notifyItemChanged(position)
                    }
                }
                return Unit
            }
        }
    }
}
