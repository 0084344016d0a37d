/*
 * Turns a spreadsheet workbook into a PDF with one bold heading and one full-width table per
 * sheet, each cell written as its formatted display text. The workbook path arrives in the
 * "file_path" argument. Both the single options row and the convert button open the name dialog,
 * whose OK runs convert with the current fileName. convert writes the file, records it in the
 * bookmark store and shows the open button.
 */
package com.example.more_tools.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.ui.click.ClickHandler
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.R
import com.example.more_tools.adapter.OptionsListAdapter
import com.example.more_tools.util.FileUtils
import com.example.more_tools.util.OptionItem
import com.itextpdf.text.Document
import com.itextpdf.text.Font
import com.itextpdf.text.Paragraph
import com.itextpdf.text.Phrase
import com.itextpdf.text.pdf.PdfPTable
import com.itextpdf.text.pdf.PdfWriter
import database.BookmarkManager
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.WorkbookFactory
import pdfhelpers.StorageUtil
import java.io.File
import java.io.FileOutputStream

/**
 * Excel to PDF: the workbook comes in "file_path"; the name dialog (ExcelFileNameWatcher) takes the
 * PDF's name, then every sheet is written as a table of its formatted cells.
 */
class ExceltoPdfFragment : Fragment() {
    lateinit var mActivity: Activity
    @JvmField val storageUtil = StorageUtil()
    @JvmField var fileName: String? = null
    /** The workbook to convert; null once the selection is cancelled. */
    @JvmField var selectedFile: String? = null
    /** The PDF made. */
    @JvmField var filePath: String = ""
    lateinit var fileUtils: FileUtils
    @JvmField val optionsList = ArrayList<OptionItem>()
    lateinit var optionsAdapter: OptionsListAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
        fileUtils = FileUtils(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_excel_to_pdf, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedFile = arguments?.getString("file_path")
        // getDrawable is given a null theme; the single row opens the same dialog as the convert
        // button, whatever index the tap reports.
        optionsList.add(OptionItem(resources.getDrawable(R.drawable.option_file, null), getString(R.string.excel_pdf_name)))
        optionsAdapter = OptionsListAdapter(optionsList) { openNameDialog() }
        view.findViewById<RecyclerView>(R.id.excelOptions)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = optionsAdapter
        }
        view.findViewById<Button>(R.id.convertButton)!!.setOnClickListener { openNameDialog() }
        view.findViewById<Button>(R.id.openPdfButton)!!.setOnClickListener(ClickHandler(this, 1))
    }

    /** Asks for the PDF's name: OK stays off for a blank name; the neutral button drops the file. */
    fun openNameDialog() {
        // With no selection, a snackbar is shown and no dialog is built.
        if (selectedFile == null) {
            StorageUtil.showSnackbar(mActivity, R.string.selection_cancelled)
            return
        }
        // The input field starts with the previous fileName, so reopening the dialog shows the
        // last name; OK does nothing while fileName is null.
        val dialog = MaterialDialog.Builder(mActivity)
            .title(R.string.excel_pdf_name)
            .inputType(InputType.TYPE_CLASS_TEXT)
            .input(getString(R.string.excel_pdf_name), fileName ?: "", false) { _, _ -> }
            .positiveText(android.R.string.ok)
            .neutralText(R.string.cancel_selection)
            .onPositive { _, _ -> fileName?.let { convert(it) } }
            .build()
        // The neutral button's listener is set after build so it can be handed the built dialog.
        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(FragmentClickListener2(0, this, dialog))
        dialog.inputEditText!!.addTextChangedListener(ExcelFileNameWatcher(this, dialog.getActionButton(DialogAction.POSITIVE)))
        dialog.show()
    }

    /** Writes "<output dir><name>.pdf" from the selected workbook and shows the open button. */
    fun convert(name: String) {
        val out = File(StorageUtil.getOutputDirectory() + name + getString(R.string.pdf_ext))
        out.parentFile?.mkdirs()
        val formatter = DataFormatter()
        // Opens the workbook with no password and read-only, so the spreadsheet is not written
        // back; use closes it even if writing the PDF throws.
        WorkbookFactory.create(File(selectedFile!!), null, true).use { workbook ->
            val document = Document()
            PdfWriter.getInstance(document, FileOutputStream(out))
            document.open()
            for (sheet in workbook) {
                document.add(Paragraph(sheet.sheetName, Font(Font.FontFamily.HELVETICA, 14f, Font.BOLD)))
                // The column count is the widest row's lastCellNum (one past its last cell index),
                // at least 1: rows ending at indices 2 and 4 give 5 columns, and an empty sheet
                // gets 1.
                val columns = maxOf(1, sheet.maxOfOrNull { it.lastCellNum.toInt() } ?: 1)
                val table = PdfPTable(columns)
                table.widthPercentage = 100f
                // Iterating a sheet yields only rows stored in the file, so fully blank rows leave
                // no empty table row.
                for (row in sheet) {
                    for (c in 0 until columns) {
                        // Every column of every row gets a cell, so each row fills exactly one
                        // table row; a missing cell comes back null and DataFormatter formats it
                        // as empty text.
                        table.addCell(Phrase(formatter.formatCellValue(row.getCell(c))))
                    }
                }
                document.add(table)
            }
            // Closing the document finishes writing the PDF before its path is stored and
            // bookmarked.
            document.close()
        }
        filePath = out.path
        BookmarkManager.getInstance(requireContext()).updateBookmark(filePath, getString(R.string.history_created), false, true)
        view?.findViewById<Button>(R.id.openPdfButton)?.visibility = View.VISIBLE
    }
}
