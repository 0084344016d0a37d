/*
 * Acts as a one-argument callback for three screens, with the branch chosen at construction
 * deciding how data and the argument p1 are cast and used. Branch 0 writes the selected pages of a
 * PDF into a new file with iText and hands the result to the share screen. Branch 1 runs the
 * option picked on a PDF preview, and the remaining branch forwards a delete answer to the
 * recent-files screen. Branches 0 and 1 return Unit; the last returns whatever the fragment's
 * handler returns.
 */
package com.example.more_tools.fragment

import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import analytics.AnalyticsLogger
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import com.itextpdf.text.Document
import com.itextpdf.text.DocumentException
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfSmartCopy
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.RecentFilesFragment
import callbacks.RenameCallback
import com.ralroVo.documentreaderapp.ui.ui.fragment.BaseFragment
import pdfhelpers.StorageUtil
import database.BookmarkManager
import app.sheets.ChooserDialog
import app.sheets.FileDetailsDialog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.Serializable
import java.util.Arrays

class FragmentActionHandler(
    val fragment: Fragment,
    val data: Serializable,
    val branch: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            0 -> {
                val pagesFragment = fragment as SelectedPdfPagesFragment
                val fileName = data as String
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<Int>
                // Selected pages are zero-based; the split ranges are one-based
                val text = list.map { it + 1 }.joinToString(",")
                Log.d("splitList", "createPdf: $text")
                Log.d("splitList", text)
                val splitter = pagesFragment.activityDelegate!!
                val pdfFilePath = pagesFragment.pdfFilePath
                val saveChecked = pagesFragment.saveEnabled
                var outputPath = pagesFragment.originalPdfFilePath
                // The fragment becomes the splitter's listener so that openShareScreen below
                // reaches it.
                splitter.listener = pagesFragment
                // Whitespace is removed and the text is split on commas; for pages [0, 2, 3] the
                // text is 1,3,4 and the ranges are 1, 3 and 4.
                val ranges = text.replace("\\s+".toRegex(), "")
                    .split("[,]".toRegex())
                    .toTypedArray()
                println("Ranges: " + Arrays.toString(ranges))
                // Nothing is written when the splitter rejects the path or the ranges.
                if (splitter.isInputValid(pdfFilePath, ranges)) {
                    try {
                        val preferences = splitter.sharedPreferences
                        // The tools' output folder, as for the other tools (the hidden docs folder is
                        // skipped by the lists and emptied by the main screen).
                        val file = File(StorageUtil.getOutputDirectory())
                        if (!file.exists() && !file.mkdir()) {
                            Log.e("Error", "Directory could not be created")
                        }
                        // A storage_location preference wins; otherwise files go to the output
                        // folder with a trailing slash, so the file name can be appended directly.
                        val storagePath = preferences.getString("storage_location", file.absolutePath + "/")
                        val reader = PdfReader(pdfFilePath)
                        if (saveChecked) {
                            // Saving as a new file uses the chosen name, for example storagePath +
                            // report + .pdf, and leaves the original untouched.
                            outputPath = storagePath + fileName + ".pdf"
                        } else {
                            // The pages go to a copy beside the original, which is replaced only
                            // once the copy is complete; a copy left by an earlier run goes first.
                            outputPath = "$outputPath.tmp"
                            val tempFile = File(outputPath)
                            if (tempFile.exists() && !tempFile.delete()) {
                                Log.d("DeleteFile", "Failed to delete file: " + tempFile.absolutePath)
                                // Stops without writing if the stale copy cannot be removed,
                                // rather than writing over it.
                                return Unit
                            }
                        }
                        Log.d("prevFileName", FileUtils.getFileName(pdfFilePath))
                        Log.d("prevFilePath", pdfFilePath)
                        val document = Document()
                        // PdfSmartCopy writes each imported page to the output stream as it is
                        // added; the document must be opened before the first addPage.
                        val copy = PdfSmartCopy(document, FileOutputStream(outputPath))
                        document.open()
                        for (range in ranges) {
                            if (!range.contains("-")) {
                                // A single number imports that one page, counted from 1.
                                copy.addPage(copy.getImportedPage(reader, range.toInt()))
                            } else {
                                // A range such as 2-4 imports pages 2, 3 and 4 in that order; a
                                // start after the end adds nothing.
                                var start = range.substring(0, range.indexOf("-")).toInt()
                                val end = range.substring(range.indexOf("-") + 1).toInt()
                                while (start <= end) {
                                    copy.addPage(copy.getImportedPage(reader, start))
                                    start++
                                }
                            }
                        }
                        // Closing the document finishes the output file, which must happen before
                        // the rename below moves it.
                        document.close()
                        reader.close()
                        if (!saveChecked) {
                            val original = File(pagesFragment.originalPdfFilePath)
                            // Renaming the finished copy onto the original replaces it; outputPath
                            // then names the original, so the share screen opens the replaced
                            // file.
                            if (!File(outputPath).renameTo(original)) {
                                Log.d("DeleteFile", "Failed to replace file: " + original.absolutePath)
                                return Unit
                            }
                            outputPath = original.path
                        }
                        splitter.listener!!.openShareScreen(outputPath)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        Log.d("mSplitException", e.message!!)
                    } catch (e: DocumentException) {
                        e.printStackTrace()
                        Log.d("mSplitException", e.message!!)
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        Log.d("mSplitException", e.message!!)
                    }
                }
                Unit
            }
            1 -> {
                val pdfFragment = fragment as PdfPreviewFragment
                val mediaData = data as MediaData
                val option = p1 as Int
                // p1 is the menu position: 1 to 7 open a tool on this file with the PDF_PREVIEW_
                // event prefix, and values outside 1 to 12 do nothing.
                when (option) {
                    1 -> BaseFragment.openTool(pdfFragment, "Modify PDF", mediaData, "PDF_PREVIEW_")
                    2 -> BaseFragment.openTool(pdfFragment, "PdfToImageFragment", mediaData, "PDF_PREVIEW_")
                    3 -> BaseFragment.openTool(pdfFragment, "MergeFilesFragment", mediaData, "PDF_PREVIEW_")
                    4 -> BaseFragment.openTool(pdfFragment, "SplitFilesFragment", mediaData, "PDF_PREVIEW_")
                    5 -> BaseFragment.openTool(pdfFragment, "Add password", mediaData, "PDF_PREVIEW_")
                    6 -> BaseFragment.openTool(pdfFragment, "Remove password", mediaData, "PDF_PREVIEW_")
                    7 -> BaseFragment.openTool(pdfFragment, "Compress PDF", mediaData, "PDF_PREVIEW_")
                    8 -> {
                        AnalyticsLogger.logEvent(pdfFragment, "PDF_PREVIEW_RENAME")
                        // The rename dialog is prefilled with the current title, and its chosen
                        // name goes to RenameCallback.
                        val dialog = ChooserDialog()
                        dialog.onNameChosen = RenameCallback(2, mediaData, pdfFragment)
                        val bundle = Bundle()
                        bundle.putString("fileName", mediaData.mediaTitle)
                        dialog.arguments = bundle
                        dialog.show(
                            pdfFragment.childFragmentManager,
                            ChooserDialog::class.java.simpleName
                        )
                    }

                    9 -> pdfFragment.shareFile()
                    10 -> pdfFragment.showDeleteDialog()
                    11 -> {
                        AnalyticsLogger.logEvent(pdfFragment, "PDF_PREVIEW_DETAILS")
                        FileDetailsDialog(mediaData).show(
                            pdfFragment.childFragmentManager,
                            FileDetailsDialog::class.java.simpleName
                        )
                    }

                    12 -> {
                        // Computed from lastViewed before the flag flips; updateBookmark receives
                        // it alongside the new isBookmark value.
                        val oldBookmark = mediaData.lastViewed > 0L
                        mediaData.isBookmark = !mediaData.isBookmark
                        val context = pdfFragment.context
                        // The in-memory flag flips even when the fragment is detached; only the
                        // stored record needs a context.
                        if (context != null) {
                            val dao = BookmarkManager.getInstance(context)
                            val mediaPath = mediaData.mediaPath
                            dao.updateBookmark(
                                mediaPath,
                                pdfFragment.context?.getString(R.string.bookmark_added),
                                mediaData.isBookmark,
                                oldBookmark
                            )
                        }
                    }
                }
                Unit
            }
            else -> (fragment as RecentFilesFragment).onDeleteDialogResult(
                data as MediaData,
                p1 as Boolean
            )
        }
    }
}
