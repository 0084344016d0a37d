package com.ralroVo.documentreaderapp.ui.model

/** One spreadsheet cell in the Excel preview: its text and whether it is highlighted. */
data class CellData(val value: String?, var selected: Boolean = false)
