package com.ralroVo.documentreaderapp.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import com.ralroVo.documentreaderapp.ui.model.CellData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

abstract class ExcelAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var selectedRow: Int? = null
    var selectedCol: Int? = null
    lateinit var rows: List<List<CellData>>

    /**
     * rowIndex and colIndex are 1-based, so (1, 1) selects rows[0][0]. rows must be assigned
     * first.
     */
    suspend fun highlightCell(rowIndex: Int, colIndex: Int) {
        rows.forEach { row ->
            // Unselect the cells of this row
            row.forEach { cell ->
                cell.selected = false
            }

            withContext(Dispatchers.Main) {
                val cell = rows.getOrNull(rowIndex - 1)?.getOrNull(colIndex - 1)
                // Out-of-range cells and cells with a null or empty value are not selected, and
                // selectedRow and selectedCol keep their old values.
                if (cell != null && (cell.value?.length ?: 0) > 0) {
                    // Select the cell at the given row and column index
                    cell.selected = true
                    selectedRow = rowIndex
                    selectedCol = colIndex
                    // Notify the adapter that the selected cell has changed
                    notifyDataSetChanged()
                }
            }
        }
    }

}
