/*
 * Sends the chosen menu code to the matching action on the previewed spreadsheet; any other code
 * does nothing.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.os.Bundle
import analytics.AnalyticsLogger
import app.sheets.ChooserDialog
import app.sheets.FileDetailsDialog
import callbacks.RenameCallback
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.MediaData
import database.BookmarkManager

/**
 * The Excel preview's file menu (MoreOptionsDialog, no PDF tools for a spreadsheet): 8 rename,
 * 9 share, 10 delete, 11 details, 12 bookmark.
 */
class PreviewAction(val kind: Int, val fragment: ExcelPreviewFragment, val media: MediaData) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The argument has to be an Int; anything else throws a ClassCastException.
        when (p1 as Int) {
            8 -> ChooserDialog().apply {
                // The rename dialog starts from the current title, and RenameCallback receives the
                // chosen name.
                onNameChosen = RenameCallback(2, media, fragment)
                arguments = Bundle().apply { putString("fileName", media.mediaTitle) }
            }.show(fragment.childFragmentManager, ChooserDialog::class.java.simpleName)
            9 -> fragment.shareFile()
            10 -> fragment.showDeleteDialog()
            11 -> FileDetailsDialog(media).show(fragment.childFragmentManager, FileDetailsDialog::class.java.simpleName)
            12 -> {
                // The flag is flipped on the object first, so updateBookmark stores the new state,
                // with the same arguments that recordOpened passes.
                media.isBookmark = !media.isBookmark
                AnalyticsLogger.logEvent(fragment, "EXCEL_PREVIEW_BOOKMARK")
                BookmarkManager.getInstance(fragment.requireContext())
                    .updateBookmark(media.mediaPath, fragment.getString(R.string.text_bookmark), media.isBookmark, true)
            }
        }
        return Unit
    }
}
