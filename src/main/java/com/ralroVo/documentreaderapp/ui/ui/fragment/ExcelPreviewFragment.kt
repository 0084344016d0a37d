/*
 * Turns the selected spreadsheet into a cell grid, one sheet at a time. onViewCreated wires the
 * buttons and reads every sheet through readSheets on the IO dispatcher. Back on the main thread
 * it stores the sheet names and rows in two lists indexed alike and shows sheet 0. showSheet swaps
 * the grid's rows and column count, and CellGridAdapter lays the rows out as row-major positions.
 * The share, reading-mode and delete helpers use mediaData, which stays null when no file is
 * selected.
 */
package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.fileselection.ActionClickListener
import app.sheets.DeleteConfirmDialog
import app.ui.binding.FragmentExcelPreviewBinding
import app.ui.click.ClickHandler
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import com.example.more_tools.fragment.FragmentResultCallback
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.adapter.ExcelAdapter
import com.ralroVo.documentreaderapp.ui.model.CellData
import com.ralroVo.documentreaderapp.ui.model.MediaData
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.ss.usermodel.WorkbookFactory

/**
 * The spreadsheet reader of DocReaderMainActivity: the selected .xls, .xlsx or .csv read with
 * Apache POI (CSV line by line) into a cell grid, one sheet at a time, with the sheet picker.
 */
class ExcelPreviewFragment : BaseBindingFragment<FragmentExcelPreviewBinding>(FragmentExcelPreviewBinding::inflate) {
    var mediaData: MediaData? = null
    val media: MediaData? get() = mediaData
    val fileType = "Excel"
    var sheetNames: List<String>? = null
    /**
     * One entry per sheet, each a list of rows of cells, kept in step with sheetNames by index.
     */
    private var sheets: List<List<List<CellData>>> = emptyList()
    val adapter = CellGridAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val media = viewModel.getSelectedFile()
        mediaData = media
        binding.backButton.setOnClickListener(ClickListener(this, 11))
        binding.sheetButton.setOnClickListener(app.ui.handlers.ClickHandler(this, 13))
        binding.detailsButton.setOnClickListener(ClickHandler2(this, 14))
        binding.modeButton.setOnClickListener(ActionClickListener(this, 8))
        binding.menuButton.setOnClickListener(ClickHandler(this, 11))
        // The buttons are wired even without a file; only the reading is skipped.
        if (media == null) return
        val file = File(media.mediaPath)
        binding.titleText.text = file.name
        recordOpened(media, file.name)
        showProgress()
        lifecycleScope.launch(Dispatchers.IO) {
            val read = try {
                readSheets(file)
            } catch (e: Exception) {
                e.printStackTrace()
                // A file that cannot be read yields no sheets, so the grid stays empty and no
                // sheet is shown.
                emptyList()
            }
            withContext(Dispatchers.Main) {
                hideProgress()
                sheets = read.map { it.second }
                sheetNames = read.map { it.first }
                if (sheets.isNotEmpty()) showSheet(0)
            }
        }
    }

    /** Each sheet's name and its rows of cell texts, as the file shows them. */
    private fun readSheets(file: File): List<Pair<String, List<List<CellData>>>> {
        if (file.extension.equals("csv", true)) {
            // Every comma splits a CSV line, and quote marks at each cell's ends are trimmed; the
            // single sheet takes the file name without its extension, so "sales.csv" gives the
            // sheet "sales".
            val rows = file.readLines().map { line -> line.split(',').map { CellData(it.trim('"')) } }
            return listOf(file.nameWithoutExtension to rows)
        }
        val formatter = DataFormatter()
        // The workbook is opened read-only with no password; because the return runs inside the
        // block, use closes the workbook after all sheets are read.
        WorkbookFactory.create(file, null, true).use { workbook ->
            return (0 until workbook.numberOfSheets).map { index ->
                val sheet = workbook.getSheetAt(index)
                // lastRowNum is the 0-based index of the last row, hence the inclusive range;
                // missing rows within it become empty lists, so row positions match the sheet.
                val rows = (0..sheet.lastRowNum).map { r ->
                    val row = sheet.getRow(r)
                    // lastCellNum is one past the last cell index and -1 for a row without cells,
                    // so a row with cells A to C gives 3 entries, and absent cells between them
                    // read as empty text.
                    if (row == null || row.lastCellNum < 0) emptyList()
                    else (0 until row.lastCellNum).map { c -> CellData(row.getCell(c)?.let { formatter.formatCellValue(it) } ?: "") }
                }
                sheet.sheetName to rows
            }
        }
    }

    /** Shows the sheet at the 0-based index in the grid. */
    fun showSheet(index: Int) {
        val rows = sheets.getOrNull(index) ?: return
        binding.sheetButton.text = sheetNames?.getOrNull(index)
        adapter.rows = rows
        // The column count is the widest row and at least 1: rows of 2, 5 and 0 cells give 5, and
        // an empty sheet still gets 1, so the division and modulo in onBindViewHolder always have
        // a non-zero divisor.
        adapter.columns = maxOf(1, rows.maxOfOrNull { it.size } ?: 1)
        binding.cellsRecycler.layoutManager = GridLayoutManager(requireContext(), adapter.columns)
        binding.cellsRecycler.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    fun getModeSheet() = showReadingModeSheet(this, binding.cellsRecycler)

    fun shareFile() = shareMediaFile(this, mediaData?.mediaPath)

    fun showDeleteDialog() {
        DeleteConfirmDialog(FragmentResultCallback(this, 2), "delete_permanently")
            .show(childFragmentManager, DeleteConfirmDialog::class.java.simpleName)
    }

    /** The cells row by row, `columns` to a line; a tap marks the cell. */
    inner class CellGridAdapter : ExcelAdapter() {
        var columns = 1

        /**
         * Every row fills `columns` slots; onBindViewHolder pads the shorter rows with blank
         * cells.
         */
        override fun getItemCount(): Int = rows.size * columns

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = TextView(parent.context).apply {
                layoutParams = ViewGroup.MarginLayoutParams(240, ViewGroup.LayoutParams.WRAP_CONTENT).apply { setMargins(1, 1, 1, 1) }
                setPadding(8, 8, 8, 8)
                gravity = Gravity.CENTER_VERTICAL
                maxLines = 3
                setTextColor(Color.BLACK)
            }
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Positions map row-major, so with 5 columns position 12 is row 2, column 2 (0-based).
            val row = position / columns
            val col = position % columns
            val cell = rows[row].getOrNull(col)
            val view = holder.itemView as TextView
            view.text = cell?.value ?: ""
            view.setBackgroundColor(if (cell?.selected == true) Color.rgb(187, 222, 251) else Color.WHITE)
            // highlightCell gets 1-based coordinates, so the cell at position 12 above is passed
            // as row 3, column 3.
            view.setOnClickListener { lifecycleScope.launch { highlightCell(row + 1, col + 1) } }
        }
    }
}
