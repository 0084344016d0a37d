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

/**
 * The recent-files row menu: takes an Int from 1 to 12 (tools, rename, share, delete, details,
 * bookmark). Split out of FileActionCallback, whose second kind it was.
 */
class MoreOptionCallback(val fragment: RecentFilesFragment, val data: MediaData, val position: Int) :
    (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        val owner = fragment as RecentFilesFragment
        val action = p1 as Int
        when (action) {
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
                    // Renaming from the recent list goes through RenameCallback rather
                    // than through this class.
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
                owner.showLoading()
                owner.shareFiles(list)
            }

            10 -> {
                // This single-item list is never empty, and only its first item is passed
                // to the delete confirmation.
                arrayListOf(data).takeIf { it.isNotEmpty() }?.let {
                    val first = it[0]
                    AnalyticsLogger.logEvent(owner, "RECENT_PAGE_DELETE")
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
                // Read before the toggle; the bookmark update is told whether the file was
                // ever viewed.
                val hasBeenViewed = data.lastViewed > 0L
                data.isBookmark = !data.isBookmark
                // With no context, only the in-memory flag and the row change.
                owner.context?.let {
                    BookmarkManager.getInstance(it).updateBookmark(
                        data.mediaPath,
                        owner.context?.getString(R.string.text_bookmark),
                        data.isBookmark,
                        hasBeenViewed
                    )
                }
                owner.adapter?.notifyItemChanged(position)
            }
        }
        return Unit
    }
}
