/*
 * Appends images as new A4 pages after the last page of an existing PDF and writes the result to a
 * new file in the output directory. The source path comes from the "file_path" argument in
 * onViewCreated. Picker results collect in the companion imagePaths list, and the name dialog
 * leads to createPdf. createPdf records the new file in the bookmark store and shows the open
 * button; it needs pdfPath set and the fragment attached, since it reads string resources and
 * requireContext.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import app.callbacks.ResultDispatcher
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import com.itextpdf.text.Image
import com.itextpdf.text.PageSize
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import database.BookmarkManager
import pdfhelpers.StorageUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Add images: each picked image becomes a new A4 page after the pages of the PDF from
 * "file_path", saved as "<output dir><name>.pdf".
 */
class AddImagesFragment : Fragment() {
    lateinit var mActivity: Activity
    lateinit var fileUtils: FileUtils
    @JvmField var pdfPath: String? = null
    /** The PDF made. */
    @JvmField var outputPath: String = ""

    /**
     * Each picked Uri becomes a file path where AppUtil can resolve one, otherwise its string form
     * is kept; results are appended, so later picks add to earlier ones rather than replacing
     * them.
     */
    private val picker = registerForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri> ->
        uris.mapTo(imagePaths) { AppUtil.getRealPathFromUri(mActivity, it) ?: it.toString() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException.
        mActivity = context as Activity
        fileUtils = FileUtils(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_images, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pdfPath = arguments?.getString("file_path")
        view.findViewById<Button>(R.id.pickImagesButton)!!.setOnClickListener { picker.launch("image/*") }
        view.findViewById<Button>(R.id.convertButton)!!.setOnClickListener { openNameDialog() }
        view.findViewById<Button>(R.id.openPdfButton)!!.setOnClickListener {
            fileUtils.openFile(outputPath, FileUtils.FileType.PDF)
        }
    }

    /** Asks for the new PDF's name. */
    fun openNameDialog() {
        MaterialDialog.Builder(mActivity)
            .title(R.string.excel_pdf_name)
            .input(getString(R.string.excel_pdf_name), "", false, ResultDispatcher(this, 0))
            .show()
    }

    /** "No" on the overwrite prompt: the name is asked again. */
    fun onDialogConfirmed() = openNameDialog()

    fun createPdf(name: String) {
        val out = File(StorageUtil.getOutputDirectory() + name + getString(R.string.pdf_ext))
        out.parentFile?.mkdirs()
        val reader = PdfReader(pdfPath)
        val stamper = PdfStamper(reader, FileOutputStream(out))
        for (path in imagePaths) {
            // numberOfPages is read on every pass, and the inserted page is counted, so each image
            // lands after the last page: a 3-page PDF with two images gains pages 4 and 5.
            val page = reader.numberOfPages + 1
            stamper.insertPage(page, PageSize.A4)
            val image = Image.getInstance(path)
            // Leaves 36 points of margin on each side (72 in total); scaleToFit keeps the aspect
            // ratio, and the next line centres the scaled image on the page.
            image.scaleToFit(PageSize.A4.width - 72f, PageSize.A4.height - 72f)
            image.setAbsolutePosition((PageSize.A4.width - image.scaledWidth) / 2, (PageSize.A4.height - image.scaledHeight) / 2)
            stamper.getOverContent(page).addImage(image)
        }
        // Closing the stamper writes the output file; the reader is closed only afterwards because
        // the stamper reads pages from it until then.
        stamper.close()
        reader.close()
        outputPath = out.path
        // Records the new file in the bookmark store under the "created" label, the kind of label
        // HistoryFragment filters on.
        BookmarkManager.getInstance(requireContext()).updateBookmark(outputPath, getString(R.string.history_created), false, true)
        view?.findViewById<Button>(R.id.openPdfButton)?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Kept in the companion, so the list outlasts this fragment instance and is shared by all
         * of them.
         */
        @JvmField val imagePaths = ArrayList<String>()
    }
}
