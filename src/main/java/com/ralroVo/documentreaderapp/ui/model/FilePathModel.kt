package com.ralroVo.documentreaderapp.ui.model

/** A saved PDF in the dashboard view model's saved list. */
data class FilePathModel(val path: String)
