package com.example.more_tools.fragment.texttopdf

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import colorpicker.PageColorPicker
import colors.ColorOptions
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.adapter.OptionsListAdapter
import com.example.more_tools.util.FileUtils
import com.example.more_tools.util.OptionItem
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.Font
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter
import database.BookmarkManager
import pdfhelpers.StorageUtil
import prefs.PreferenceStore
import java.io.File
import java.io.FileOutputStream

/**
 * Text to PDF: the text file comes in "file_path"; its lines are written in the chosen font colour
 * on pages of the chosen colour, as "<output dir><name>.pdf".
 */
class TextToPdfFragment : Fragment() {
    @JvmField val textOptions = TextOptions()
    lateinit var fileUtils: FileUtils
    lateinit var optionsAdapter: OptionsListAdapter
    @JvmField val optionsList = ArrayList<OptionItem>()
    lateinit var colorOptions: ColorOptions
    lateinit var pageColorPicker: PageColorPicker
    /** The PDF made. */
    @JvmField var filePath: String = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fileUtils = FileUtils(context as Activity)
        val store = PreferenceStore(context)
        textOptions.fontColor = store.sharedPreferences.getInt("DefaultFontColor", textOptions.fontColor)
        textOptions.pageColor = store.sharedPreferences.getInt("DefaultPageColorTTP", textOptions.pageColor)
        colorOptions = ColorOptions(context, textOptions, store)
        pageColorPicker = PageColorPicker(context, textOptions, store)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_excel_to_pdf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textOptions.selectedFile = arguments?.getString("file_path")
        textOptions.isSelected = textOptions.selectedFile != null
        optionsList.add(OptionItem(resources.getDrawable(R.drawable.option_file, null), getString(R.string.excel_pdf_name)))
        optionsAdapter = OptionsListAdapter(optionsList) { openNameDialog() }
        view.findViewById<RecyclerView>(R.id.excelOptions)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = optionsAdapter
        }
        view.findViewById<Button>(R.id.convertButton)!!.setOnClickListener { openNameDialog() }
        view.findViewById<Button>(R.id.openPdfButton)!!.setOnClickListener {
            fileUtils.openFile(filePath, FileUtils.FileType.PDF)
        }
    }

    /** Asks for the PDF's name; the answer goes to createPdf. */
    fun openNameDialog() {
        MaterialDialog.Builder(requireActivity())
            .title(R.string.excel_pdf_name)
            .input(getString(R.string.excel_pdf_name), "", false) { _, input -> createPdf(input.toString()) }
            .show()
    }

    /** Writes the text file's lines as "<output dir><name>.pdf" and records it in the history. */
    fun createPdf(name: String) {
        val source = textOptions.selectedFile ?: return
        val out = File(StorageUtil.getOutputDirectory() + name + getString(R.string.pdf_ext))
        out.parentFile?.mkdirs()
        val page = Rectangle(PageSize.A4)
        page.backgroundColor = BaseColor(textOptions.pageColor)
        val document = Document(page)
        val writer = PdfWriter.getInstance(document, FileOutputStream(out))
        document.open()
        // An empty text file still gives one (blank) page.
        writer.isPageEmpty = false
        val font = Font(textOptions.fontFamily, textOptions.fontSize, Font.NORMAL, BaseColor(textOptions.fontColor))
        File(source).forEachLine { document.add(Paragraph(it, font)) }
        document.close()
        filePath = out.path
        BookmarkManager.getInstance(requireContext()).updateBookmark(filePath, getString(R.string.history_created), false, true)
        view?.findViewById<Button>(R.id.openPdfButton)?.visibility = View.VISIBLE
    }
}
