/*
 * Appends one A4 page of typed text after the last page of an existing PDF, set in a chosen iText
 * font family, and saves the result as a new file. The font family starts from the
 * "DefaultFontFamily" preference and can be changed in a radio-button dialog. The convert button
 * stores the text in the companion's currentText and opens the name dialog. That dialog either
 * warns about a taken name or calls createPdf, which records the result in the bookmark store and
 * points the open button at it.
 */
package com.example.more_tools.fragment

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import app.callbacks.ResultDispatcher
import app.fileselection.ToolClickListener
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.util.FileUtils
import com.itextpdf.text.Element
import com.itextpdf.text.Font
import com.itextpdf.text.PageSize
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.ColumnText
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.PdfStamper
import database.BookmarkManager
import pdfhelpers.StorageUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Add text: the typed text goes on a new last page of the PDF from "file_path", in the chosen font
 * family, saved as "<output dir><name>.pdf".
 */
class AddTextFragment : Fragment() {
    @JvmField var fontFamily: Font.FontFamily = Font.FontFamily.TIMES_ROMAN
    lateinit var sharedPreferences: SharedPreferences
    lateinit var pdfHandler: FileUtils
    @JvmField var pdfPath: String? = null
    /** The PDF made. */
    @JvmField var outputPath: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        pdfHandler = FileUtils(requireActivity())
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // valueOf throws IllegalArgumentException if the stored value is not an exact FontFamily
        // constant name; when nothing is stored, the current default's name is used.
        fontFamily = Font.FontFamily.valueOf(sharedPreferences.getString("DefaultFontFamily", fontFamily.name)!!)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_add_text, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pdfPath = arguments?.getString("file_path")
        view.findViewById<Button>(R.id.convertButton)!!.setOnClickListener {
            // The text is captured before the name dialog opens, so the PDF gets the text as it
            // was when convert was pressed.
            currentText = view.findViewById<EditText>(R.id.textInput)!!.text.toString()
            openPdfNameDialog()
        }
        view.findViewById<View>(R.id.fontFamilyValue)!!.setOnClickListener { showFontDialog() }
        refreshFont()
    }

    /** One radio button per iText font family; OK applies the checked one (ResultDispatcher 7). */
    fun showFontDialog() {
        val dialog = MaterialDialog.Builder(requireActivity())
            .title(R.string.font_family)
            .customView(R.layout.dialog_font_family, true)
            .positiveText(android.R.string.ok)
            .negativeText(android.R.string.cancel)
            .onPositive(ResultDispatcher(this, 7))
            .build()
        val group = dialog.customView!!.findViewById<RadioGroup>(R.id.fontsRadioGroup)!!
        for (family in Font.FontFamily.values()) {
            val button = RadioButton(requireContext())
            button.text = family.name
            // A fresh view id lets group.check select this button by id a line later.
            button.id = View.generateViewId()
            group.addView(button)
            // Preselects the family in use, for example TIMES_ROMAN when no preference is stored.
            if (family == fontFamily) group.check(button.id)
        }
        dialog.show()
    }

    /** Shows the font family in use. */
    fun refreshFont() {
        view?.findViewById<TextView>(R.id.fontFamilyValue)?.text = fontFamily.name
    }

    /** Asks for the new PDF's name; a name already taken asks again (DialogActionCallback 1). */
    fun openPdfNameDialog() {
        MaterialDialog.Builder(requireActivity())
            .title(R.string.excel_pdf_name)
            .input(getString(R.string.excel_pdf_name), "", false) { _, input ->
                val name = input.toString()
                // The check uses the name plus the PDF extension; when it exists, nothing is
                // written and only the "file exists" dialog appears.
                if (pdfHandler.isFileExist(name + getString(R.string.pdf_ext))) {
                    MaterialDialog.Builder(requireActivity())
                        .title(R.string.file_exists)
                        .positiveText(android.R.string.ok)
                        .onPositive(DialogActionCallback(this, 1))
                        .show()
                } else {
                    createPdf(name)
                }
            }
            .show()
    }

    /** Copies the PDF and adds a last page holding currentText. */
    fun createPdf(name: String) {
        val out = File(StorageUtil.getOutputDirectory() + name + getString(R.string.pdf_ext))
        out.parentFile?.mkdirs()
        val reader = PdfReader(pdfPath)
        val stamper = PdfStamper(reader, FileOutputStream(out))
        // The new page goes after the last one: a 5-page PDF gets its text on page 6.
        val page = reader.numberOfPages + 1
        stamper.insertPage(page, PageSize.A4)
        val column = ColumnText(stamper.getOverContent(page))
        // The column is inset 36 points from every edge of the A4 page; go() runs once, so text
        // beyond that box is not placed.
        column.setSimpleColumn(36f, 36f, PageSize.A4.width - 36f, PageSize.A4.height - 36f)
        // A null currentText gives an empty page; the size is fixed at 12 points.
        column.addText(Phrase(currentText.orEmpty(), Font(fontFamily, 12f)))
        // The alignment takes effect when go() lays out the text, so setting it after addText
        // still applies.
        column.alignment = Element.ALIGN_LEFT
        column.go()
        // The stamper is closed first to write the file, since it reads from the reader until it
        // is closed.
        stamper.close()
        reader.close()
        outputPath = out.path
        BookmarkManager.getInstance(requireContext()).updateBookmark(outputPath, getString(R.string.history_created), false, true)
        view?.findViewById<Button>(R.id.openPdfButton)?.apply {
            // The path is passed as it is now, so each conversion points the button at its own
            // output.
            setOnClickListener(ToolClickListener(1, this@AddTextFragment, outputPath))
            visibility = View.VISIBLE
        }
    }

    companion object {
        /**
         * Kept in the companion, so the text set by the convert click is still there when
         * createPdf reads it from the name dialog's callback.
         */
        @JvmField var currentText: String? = null
    }
}
