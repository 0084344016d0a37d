/*
 * Receives results for four screens as a one-argument callback, with the branch fixed at
 * construction deciding the fragment type and how p1 is read. Branch 0 stores picked images and
 * rewires the convert button, and branch 1 syncs the grid's selection count. The other two
 * branches delete the previewed file after a confirmed dialog.
 */
package com.example.more_tools.fragment

import android.util.Log
import androidx.fragment.app.Fragment
import app.ui.click.ClickHandler
import com.ralroVo.documentreaderapp.ui.model.MediaData
import com.ralroVo.documentreaderapp.ui.ui.fragment.ExcelPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.DeleteFilesCallback
import fileselection.SelectedImagesClickListener

class FragmentResultCallback(
    val fragment: Fragment,
    val branch: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            0 -> {
                val imageToPdfFragment = fragment as ImageToPdfFragment
                @Suppress("UNCHECKED_CAST")
                val list = p1 as List<Any?>
                Log.d("UpdatedList", list.toString())
                // With images, the convert button gets a listener holding this list; with none, it
                // falls back to ClickHandler, so each callback replaces the button's listener.
                if (list.isNotEmpty()) {
                    imageToPdfFragment.imagesViewModel.setSelectedImages(ArrayList(list))
                    Log.d("ifExecuted", "ifExecuted")
                    imageToPdfFragment.convertButton.setOnClickListener(SelectedImagesClickListener(1, imageToPdfFragment, list))
                } else {
                    Log.d("elseExecuted", "elseExecuted")
                    imageToPdfFragment.convertButton.setOnClickListener(ClickHandler(imageToPdfFragment, 2))
                }
                // This branch returns null, where the others return Unit.
                return null
            }

            1 -> {
                val imagesGridFragment = fragment as ImagesGridFragment
                @Suppress("UNCHECKED_CAST")
                val size = p1 as ArrayList<String>
                // ignoreNextUpdate skips exactly one update, because it is cleared below whether
                // or not this block ran.
                if (!imagesGridFragment.ignoreNextUpdate) {
                    if (size.isNotEmpty()) {
                        // A list of three paths shows a count of 3; an empty list shows 0, with
                        // the second argument false.
                        imagesGridFragment.updateSelectionCount(size.size, true)
                    } else {
                        imagesGridFragment.updateSelectionCount(0, false)
                    }
                    imagesGridFragment.imageAdapter?.updateSelection(size)
                }
                imagesGridFragment.ignoreNextUpdate = false
                return Unit
            }

            2 -> {
                val excelFragment = fragment as ExcelPreviewFragment
                val confirmed = p1 as Boolean
                // A false answer does nothing.
                if (confirmed) {
                    excelFragment.showLoading()
                    val arrayListOf = arrayListOf<MediaData>()
                    // The delete list holds only the previewed file, or is empty when none is set.
                    excelFragment.mediaData?.let { arrayListOf.add(it) }
                    val model = excelFragment.viewModel
                    val context = excelFragment.context ?: return Unit
                    model.deleteSelectedFiles(
                        context,
                        arrayListOf,
                        excelFragment.fileType,
                        DeleteFilesCallback(excelFragment, 1)
                    )
                }
                return Unit
            }

            else -> {
                val pdfFragment = fragment as PdfPreviewFragment
                val b = p1 as Boolean
                if (b) {
                    pdfFragment.showLoading()
                    val arrayListOf = arrayListOf<MediaData>()
                    val mediaData = pdfFragment.mediaData
                    if (mediaData != null) {
                        arrayListOf.add(mediaData)
                    }
                    val model = pdfFragment.viewModel
                    val context = pdfFragment.context ?: return Unit
                    model.deleteSelectedFiles(
                        context,
                        arrayListOf,
                        pdfFragment.fileType,
                        { FragmentResultHandler(pdfFragment, 5).invoke(it) }
                    )
                }
                return Unit
            }
        }
    }
}
