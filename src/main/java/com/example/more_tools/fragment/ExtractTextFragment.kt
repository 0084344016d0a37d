/*
 * Pulls the text of every page of a PDF into a plain .txt file in the output directory and then
 * shows a button to open it. The PDF path comes from the "file_path" argument, and the convert
 * button hands off through ResultDispatcher. extractText writes the file and sets textPath before
 * openExtractText points the button at it.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.callbacks.ResultDispatcher
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import pdfhelpers.StorageUtil
import java.io.File

/** Extract text: the text of every page of the PDF from "file_path" goes into "<output dir><name>.txt". */
class ExtractTextFragment : Fragment() {
    lateinit var mActivity: Activity
    lateinit var fileUtils: FileUtils
    @JvmField var pdfPath: String? = null
    /** The text file made. */
    @JvmField var textPath: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
        fileUtils = FileUtils(context)
    }

    /**
     * Reuses the Excel screen's layout, which supplies the convert and open buttons looked up in
     * this class.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_excel_to_pdf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pdfPath = arguments?.getString("file_path")
        view.findViewById<Button>(R.id.convertButton)!!.setOnClickListener { ResultDispatcher(this, 8).onAction() }
    }

    /** Writes the pages' text, one page after the other, and offers to open it. */
    fun extractText(name: String) {
        val out = File(StorageUtil.getOutputDirectory() + name + ".txt")
        out.parentFile?.mkdirs()
        val reader = PdfReader(pdfPath)
        val text = StringBuilder()
        // iText numbers pages from 1, so the range is 1..numberOfPages; each page's text ends with
        // a newline, giving three blocks for a 3-page PDF.
        for (page in 1..reader.numberOfPages) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n')
        }
        reader.close()
        // writeText encodes as UTF-8 and replaces any file already at that path.
        out.writeText(text.toString())
        textPath = out.path
        openExtractText()
    }

    /** Shows the button that opens the text file. */
    fun openExtractText() {
        view?.findViewById<Button>(R.id.openPdfButton)?.apply {
            // textPath has just been set by extractText, so the button opens the file made by this
            // run.
            setOnClickListener(ClickActionListener(this@ExtractTextFragment, textPath, 0))
            visibility = View.VISIBLE
        }
    }
}
