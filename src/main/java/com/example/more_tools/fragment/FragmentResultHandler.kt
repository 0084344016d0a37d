/*
 * Acts as a single result callback, a function from Any? to Any?, shared by several fragments. The
 * kind value picks the branch and the cast of owner and value. A result therefore reaches the
 * matching fragment by branch: merge file count, OCR text, a QR or barcode PDF export, a
 * selected-page count, image deletion, leaving a PDF preview, text results, or a tool click. Every
 * branch returns Unit, except kind 6, which returns whatever TextXmlPreviewFragment.onTextResult
 * returns.
 */
package com.example.more_tools.fragment

import analytics.AnalyticsLogger
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.pdf.PdfDocument
import android.os.Build
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.example.more_tools.R
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.ralroVo.documentreaderapp.ui.model.ToolItem
import com.ralroVo.documentreaderapp.ui.ui.fragment.ImagesPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.TextXmlPreviewFragment
import com.ralroVo.pdfreader.ui.activity.MainActivity
import com.ralroVo.pdfreader.ui.fragment.MoreToolsFragment
import com.ralroVo.pdfreader.ui.fragment.MoreToolsRewardCallback
import rewarded.RewardedUtils
import utils.SelectedFiles
import pdfhelpers.StorageUtil
import java.io.File
import androidx.navigation.fragment.findNavController
import java.io.FileOutputStream
import java.io.IOException

class FragmentResultHandler(
    private val owner: Fragment,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The runtime type of value depends on kind; passing another type throws a ClassCastException
     * in that branch.
     */
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> { val fragment = owner as MergeFilesListFragment
                val listFiles = value as ArrayList<*>
                fragment.updateTitle(fragment.getString(R.string.selected_files_label) + " : " + listFiles.size)
                SelectedFiles.Store.setFiles(listFiles)
                // Merging needs at least two files, so 0 or 1 files disable the button with count
                // 0. For example, 3 files enable it with count 3.
                if (listFiles.size <= 1) {
                    fragment.updateMergeButton(0, false)
                } else {
                    fragment.updateMergeButton(listFiles.size, true)
                }
                Unit
            }
            1 -> { val fragment = owner as OCRFragment
                val firebaseVisionText = value as FirebaseVisionText
                fragment.showResultActions(true)
                fragment.requireBinding().progressBar.visibility = View.GONE
                fragment.requireBinding().actionButton.text = fragment.getString(R.string.ocr_copy)
                fragment.requireBinding().statusText.text = fragment.getString(R.string.result_details)
                val stringBuilder = StringBuilder()
                // Each block is followed by a newline, so blocks "A" and "B" give "A\nB\n". The
                // text is empty only when there are no blocks.
                for (block in firebaseVisionText.textBlocks) {
                    stringBuilder.append(block.text)
                    stringBuilder.append("\n")
                }
                val recognizedText = if (stringBuilder.toString()
                        .isNotEmpty()
                ) stringBuilder.toString() else fragment.getString(R.string.no_text_found)

                fragment.requireBinding().resultText.visibility = View.VISIBLE
                fragment.requireBinding().emptyView.visibility = View.GONE
                fragment.requireBinding().resultText.text = recognizedText
                // After a result is shown, the action button is rebound to listener kind 1 for
                // this fragment.
                fragment.requireBinding().actionButton.setOnClickListener(FragmentActionListener(fragment, 1))
                Unit
            }
            2 -> { val fragment = owner as QrBarcodeScanFragment
                val paths = value as String?
                val pdfName = paths ?: ""
                // Draws the code image, its heading and its text onto one A4 page
                val pdfDocument = PdfDocument()
                // The arguments are the page width 595, height 842 and page number 1. The centring
                // below uses the page canvas width.
                val pageInfo = PdfDocument.PageInfo.Builder(595, 842, 1).create()
                val page = pdfDocument.startPage(pageInfo)

                val canvas = page.canvas
                // The drawing cache is enabled just long enough to snapshot codeContainer into a
                // bitmap.
                fragment.binding!!.codeContainer.isDrawingCacheEnabled = true
                val bitmap = Bitmap.createBitmap(fragment.binding!!.codeContainer.drawingCache)
                fragment.binding!!.codeContainer.isDrawingCacheEnabled = false
                // Scales to 80%; a 500x300 snapshot becomes 400x240.
                val scaledBitmap = Bitmap.createScaledBitmap(
                    bitmap,
                    (bitmap.width * 0.8f).toInt(),
                    (bitmap.height * 0.8f).toInt(),
                    true
                )

                // Centres horizontally. With a 400-wide image on a 595-wide canvas, x = 97.5, and
                // the image top is fixed 50 units down.
                val x = (canvas.width - scaledBitmap.width) / 2f
                val y = 50f

                canvas.drawBitmap(scaledBitmap, x, y, Paint())
                val heading = if (fragment.codeType == "qrCode") fragment.getString(R.string.qr_code_heading) else fragment.getString(
                    R.string.barcode_heading)
                val headingPaint = TextPaint().apply {
                    textSize = 18F
                    color = Color.BLACK
                    isFakeBoldText = true
                }

                val headingWidth = headingPaint.measureText(heading)
                val headingX = (canvas.width - headingWidth) / 2
                // The heading baseline sits 40 units below the image bottom; a 240-high image puts
                // it at 50 + 240 + 40 = 330.
                val headingY = scaledBitmap.height + y + 40F

                canvas.drawText(heading, headingX, headingY, headingPaint)

                val codeText = fragment.binding!!.codeText.text.toString()
                val textPaint = TextPaint().apply {
                    textSize = 16F
                    color = Color.BLACK
                }
                // The code text starts one heading line spacing below the heading baseline. It
                // wraps to the canvas width minus 20, and centring that width leaves 10 units on
                // each side of a 595 canvas.
                val staticLayoutY = headingY + headingPaint.fontSpacing
                val staticLayoutWidth = canvas.width - 20F
                val staticLayout = StaticLayout.Builder.obtain(codeText, 0, codeText.length, textPaint, staticLayoutWidth.toInt())
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).setLineSpacing(1F, 1F).setIncludePad(false).build()
                // save and restore bracket the translate so the offset applies only to the text
                // layout.
                canvas.save()
                val staticLayoutX = (canvas.width - staticLayoutWidth) / 2F
                canvas.translate(staticLayoutX,staticLayoutY)
                staticLayout.draw(canvas)
                canvas.restore()
                // The page must be finished before writeTo.
                pdfDocument.finishPage(page)


                // The name is appended directly to the directory string; no separator is added
                // here.
                fragment.pdfPath = StorageUtil.getOutputDirectory() + pdfName + ".pdf"
                val file: File = File(StorageUtil.getOutputDirectory())
                // Creates the output directory and any missing parents before writing.
                if (!file.exists()) {
                    file.mkdirs()
                }
                try {
                    // Write PDF to file
                    pdfDocument.writeTo(FileOutputStream(fragment.pdfPath))

                    // onPdfSaved and the success toast run only when writing did not throw.
                    fragment.pdfPath?.let {
                        fragment.onPdfSaved(it)
                        val message = "PDF saved to ${fragment.pdfPath}"
                        Toast.makeText(fragment.context, message, Toast.LENGTH_LONG).show()
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                    Toast.makeText(fragment.context, "Error saving PDF: ${e.message}", Toast.LENGTH_SHORT)
                        .show()

                } finally {
                    // The document is closed on both the success and the IOException path.
                    pdfDocument.close()
                }
                Unit
            }

            3 -> { val fragment = owner as SelectedPdfPagesFragment
                val pageNumbers = value as List<*>
                // Shows the title as label (n), where n is the number of selected page numbers
                // received.
                fragment.binding.titleText.text = fragment.getString(R.string.selected_pages_label) + " (" + pageNumbers.size + ")"
                Unit
            }
            4 -> {
                val fragment = owner as ImagesPreviewFragment
                val removeImage = value as Boolean
                // A false value leaves everything unchanged.
                if (removeImage) {
                    fragment.onDeleteConfirmed()
                    // onDeleteConfirmed has already run before these early returns for a detached
                    // fragment or a missing current file.
                    if (fragment.context == null) return Unit
                    val imageFile = fragment.currentFile ?: return Unit
                    if (imageFile.exists() && imageFile.delete()) {
                        // On API 30 and below, the MediaStore row matching the file path is also
                        // deleted. The list entry is removed only if at least one row went. On
                        // newer versions the file deletion alone removes it.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                            val selectionArgs = arrayOf(fragment.currentFilePath)
                            val where = "_data=?"
                            val contentUri = MediaStore.Images.Media.getContentUri("external")
                            val resolver = fragment.context?.contentResolver
                            if (resolver != null && resolver.delete(contentUri, where, selectionArgs) > 0) {
                                fragment.imageList?.removeAt(fragment.currentPosition)
                                fragment.requireBinding().viewPager.adapter = fragment.adapter
                                fragment.adapter.notifyDataSetChanged()
                            }

                        } else {
                            fragment.imageList?.removeAt(fragment.currentPosition)
                            fragment.requireBinding().viewPager.adapter = fragment.adapter
                            fragment.adapter.notifyDataSetChanged()
                        }
                    }
                    // An empty list finishes the activity. Otherwise the position is clamped:
                    // deleting the last of 3 images at position 2 leaves size 2 and position 1.
                    if (fragment.imageList.isNullOrEmpty()) {
                        fragment.activity?.finish()
                    } else {
                        if (fragment.currentPosition >= fragment.imageList!!.size) fragment.currentPosition = fragment.imageList!!.size - 1
                        fragment.showImage(fragment.currentPosition)
                        fragment.requireBinding().viewPager.setCurrentItem(fragment.currentPosition, false)
                    }
                    // The counter is refreshed after every confirmed delete, whether or not the
                    // file was removed.
                    fragment.updateCounter()
                }
                Unit
            }
            5 -> { val fragment = owner as PdfPreviewFragment
                // The Boolean is only cast; navigation up happens for either value.
                value as Boolean
                fragment.findNavController().navigateUp()
                Unit
            }
            6 -> {
                // Delegates to the fragment's companion handler and returns its result as this
                // call's result.
                TextXmlPreviewFragment.onTextResult(owner as TextXmlPreviewFragment, value as String?)
            }


            else -> {
                val fragment = owner as MoreToolsFragment
                val tool = value as ToolItem

                AnalyticsLogger.logFragmentEvent(fragment, "MORE_TOOLS_CLICK " + tool.title)
                Log.d("logEventTest", "MORE_TOOLS_CLICK " + tool.title)
                // If shouldShowRewardedAd returns true, a rewarded prompt opens with a callback
                // carrying the tool. Otherwise the premium screen opens. The click is logged in
                // both cases.
                if ((fragment.activity as MainActivity).shouldShowRewardedAd()) {
                    RewardedUtils(fragment.requireActivity()).showRewardedPrompt("REWARDED_FEATURE_1", MoreToolsRewardCallback(fragment, tool))
                } else {
                    val mainActivity = fragment.activity as MainActivity
                    mainActivity.showPremiumScreen(mainActivity)
                }
                Unit
            }
        }
    }


}
