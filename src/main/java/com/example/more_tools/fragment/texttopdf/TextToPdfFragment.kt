/*
 * Turns a text file into a PDF. onAttach loads the stored default colours into one shared
 * TextOptions and builds the colour handlers around that same object. onViewCreated takes the
 * source path from the arguments, builds three option rows and routes a tapped row by its
 * position. The convert button and row 0 both open the name dialog. createPdf writes the document,
 * sets filePath and reveals the open button.
 */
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
import app.callbacks.MultiCallback
import app.callbacks.ResultDispatcher
import app.ui.click.ClickHandler2
import colorpicker.PageColorPicker
import colors.ColorOptions
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.adapter.OptionsListAdapter
import com.example.more_tools.fragment.FragmentClickListener2
import com.example.more_tools.util.FileUtils
import com.example.more_tools.util.OptionItem
import com.itextpdf.text.BaseColor
import com.itextpdf.text.Document
import com.itextpdf.text.Font
import com.itextpdf.text.PageSize
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Rectangle
import com.itextpdf.text.pdf.PdfWriter
import com.github.danielnilsson9.colorpickerview.view.ColorPickerView
import database.BookmarkManager
import dialogs.DialogParams
import pdfhelpers.StorageUtil
import prefs.PreferenceStore
import java.io.File
import java.io.FileOutputStream

/**
 * Text to PDF: the text file comes in "file_path"; its lines are written in the chosen font colour
 * on pages of the chosen colour, as "<output dir><name>.pdf". The name dialog answers through
 * MultiCallback.onInput, the colour dialogs through MultiCallback (font) and ResultDispatcher 12 (page),
 * "cancel selection" through FragmentClickListener2 2 and back through ClickHandler2 6.
 */
class TextToPdfFragment : Fragment() {
    /**
     * The same instance goes to ColorOptions, PageColorPicker and DialogParams, so createPdf reads
     * whatever they set on it.
     */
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
        // The cast needs the host to be an Activity, otherwise attaching throws
        // ClassCastException.
        fileUtils = FileUtils(context as Activity)
        val store = PreferenceStore(context)
        // With nothing stored, the TextOptions defaults stay (black text, white page).
        textOptions.fontColor = store.sharedPreferences.getInt("DefaultFontColor", textOptions.fontColor)
        textOptions.pageColor = store.sharedPreferences.getInt("DefaultPageColorTTP", textOptions.pageColor)
        // Built after the stored colours are loaded, so both handlers start from the current
        // values.
        colorOptions = ColorOptions(context, textOptions, store)
        pageColorPicker = PageColorPicker(context, textOptions, store)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_text_to_pdf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textOptions.selectedFile = arguments?.getString("file_path")
        // With no "file_path" argument this stays false and openNameDialog refuses to proceed.
        textOptions.isSelected = textOptions.selectedFile != null
        // Row order matters: positions 0, 1 and 2 match the when branches below, and
        // optionsList[0] is handed to DialogParams as the file row.
        optionsList.add(OptionItem(resources.getDrawable(R.drawable.option_file, null), getString(R.string.excel_pdf_name)))
        optionsList.add(OptionItem(resources.getDrawable(R.drawable.option_file, null), getString(R.string.ttp_font_color)))
        optionsList.add(OptionItem(resources.getDrawable(R.drawable.option_file, null), getString(R.string.itp_page_color)))
        // Position 1 is the font colour and 2 the page colour; 0 or any other position opens the
        // name dialog.
        optionsAdapter = OptionsListAdapter(optionsList) {
            when (it) {
                1 -> openColorDialog(R.string.ttp_font_color, textOptions.fontColor, MultiCallback(colorOptions, 0))
                2 -> openColorDialog(R.string.itp_page_color, textOptions.pageColor, ResultDispatcher(pageColorPicker, 12))
                else -> openNameDialog()
            }
        }
        view.findViewById<RecyclerView>(R.id.excelOptions)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = optionsAdapter
        }
        view.findViewById<View>(R.id.textToPdfBack)!!.setOnClickListener(ClickHandler2(this, 6))
        view.findViewById<Button>(R.id.convertButton)!!.setOnClickListener { openNameDialog() }
        view.findViewById<Button>(R.id.openPdfButton)!!.setOnClickListener {
            // filePath stays empty until createPdf has written a file, and createPdf is what makes
            // this button visible.
            fileUtils.openFile(filePath, FileUtils.FileType.PDF)
        }
    }

    /** Asks for the PDF's name (MultiCallback.onInput); the neutral button drops the text file. */
    fun openNameDialog() {
        if (!textOptions.isSelected) {
            StorageUtil.showSnackbar(requireActivity(), R.string.selection_cancelled)
            return
        }
        val dialog = MaterialDialog.Builder(requireActivity())
            .title(R.string.excel_pdf_name)
            .input(getString(R.string.excel_pdf_name), "", true, MultiCallback(this, 0))
            .positiveText(android.R.string.ok)
            .neutralText(R.string.cancel_selection)
            .build()
        // Set after build() so this listener replaces the dialog's own neutral-button handling; it
        // gets the dialog to act on it.
        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(
            FragmentClickListener2(2, DialogParams(this, requireActivity(), optionsList[0], textOptions), dialog)
        )
        dialog.show()
    }

    /** A colour picker (with "remember as default") starting at [color]; OK goes to [onOk]. */
    private fun openColorDialog(title: Int, color: Int, onOk: MaterialDialog.SingleButtonCallback) {
        val dialog = MaterialDialog.Builder(requireActivity()).title(title)
            .customView(R.layout.dialog_color_picker, true).positiveText(android.R.string.ok).onPositive(onOk).show()
        // The picker starts at the colour passed in, the current font or page colour.
        dialog.customView!!.findViewById<ColorPickerView>(R.id.colorPicker)!!.color = color
    }

    /** Writes the text file's lines as "<output dir><name>.pdf" and records it in the history. */
    fun createPdf(name: String) {
        // Without a chosen file nothing is written and filePath keeps its old value.
        val source = textOptions.selectedFile ?: return
        // Plain concatenation with no separator added, so the output directory string must end
        // with one; for example, name "notes" gives "<output dir>notes" plus the pdf_ext string.
        val out = File(StorageUtil.getOutputDirectory() + name + getString(R.string.pdf_ext))
        // Creates missing folders first; FileOutputStream would fail on a missing parent.
        out.parentFile?.mkdirs()
        // Copies A4 so that setting the background does not change the shared PageSize.A4
        // constant.
        val page = Rectangle(PageSize.A4)
        page.backgroundColor = BaseColor(textOptions.pageColor)
        val document = Document(page)
        // The writer must be bound to the document before open().
        val writer = PdfWriter.getInstance(document, FileOutputStream(out))
        document.open()
        // An empty text file still gives one (blank) page.
        writer.isPageEmpty = false
        // Uses the chosen family and size (TIMES_ROMAN and 12 by default) in the chosen colour.
        val font = Font(textOptions.fontFamily, textOptions.fontSize, Font.NORMAL, BaseColor(textOptions.fontColor))
        // Each line, read as UTF-8 and without its line terminator, becomes its own paragraph, so
        // an empty line still adds an empty paragraph.
        File(source).forEachLine { document.add(Paragraph(it, font)) }
        // Closing the document finishes the PDF and closes the output stream.
        document.close()
        // Set only after the document is closed, so the open button never points at an unfinished
        // file.
        filePath = out.path
        BookmarkManager.getInstance(requireContext()).updateBookmark(filePath, getString(R.string.history_created), false, true)
        view?.findViewById<Button>(R.id.openPdfButton)?.visibility = View.VISIBLE
    }
}
