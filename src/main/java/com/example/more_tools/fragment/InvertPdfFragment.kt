/*
 * Writes a colour-inverted copy of a PDF with iText. invert opens the source with PdfReader,
 * stamps an overlay on each page through PdfStamper into the new file, then closes both and shows
 * the open button for the result. pdfPath comes from the arguments in onViewCreated and must be
 * set before invert runs.
 */
package com.example.more_tools.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.fileselection.ToolClickListener
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import com.itextpdf.text.BaseColor
import com.itextpdf.text.pdf.PdfGState
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import java.io.File
import java.io.FileOutputStream

/** Invert PDF: every page of the PDF from "file_path" with its colours inverted, as "<name>_inverted.pdf" beside it. */
class InvertPdfFragment : Fragment() {
    lateinit var pdfHandler: FileUtils
    /**
     * Null when the arguments carry no "file_path"; invert needs this value to be set.
     */
    @JvmField var pdfPath: String? = null
    /** The PDF made. */
    @JvmField var outputPath: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pdfHandler = FileUtils(requireActivity())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_excel_to_pdf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pdfPath = arguments?.getString("file_path")
        view.findViewById<Button>(R.id.convertButton)!!.setOnClickListener { invert() }
    }

    /** Lays a white rectangle in "difference" blend mode over each page, which inverts its colours. */
    fun invert() {
        val source = File(pdfPath!!)
        // Example: /docs/a.pdf becomes /docs/a_inverted.pdf; an existing file with that name is
        // overwritten.
        val out = File(source.parentFile, source.nameWithoutExtension + "_inverted.pdf")
        val reader = PdfReader(source.path)
        val stamper = PdfStamper(reader, FileOutputStream(out))
        val state = PdfGState()
        state.setBlendMode(PdfGState.BM_DIFFERENCE)
        // iText numbers pages from 1, so the range runs up to numberOfPages inclusive.
        for (page in 1..reader.numberOfPages) {
            val size = reader.getPageSize(page)
            val canvas = stamper.getOverContent(page)
            // saveState and restoreState keep the blend mode and the white fill from carrying over
            // to any later content on the page.
            canvas.saveState()
            canvas.setGState(state)
            canvas.setColorFill(BaseColor.WHITE)
            // Covers the whole page box; for example, an A4 page with its origin at 0,0 gives a
            // 595 by 842 rectangle.
            canvas.rectangle(size.left, size.bottom, size.width, size.height)
            canvas.fill()
            canvas.restoreState()
        }
        // Closing the stamper writes the output file, so it must come before the reader is closed.
        stamper.close()
        reader.close()
        outputPath = out.path
        // The button appears only after a finished run, and only while the view still exists.
        view?.findViewById<Button>(R.id.openPdfButton)?.apply {
            setOnClickListener(ToolClickListener(2, this@InvertPdfFragment, outputPath))
            visibility = View.VISIBLE
        }
    }
}
