package com.ralroVo.documentreaderapp.ui.activity

/** The storage sheet's answer: the user chose to give storage access. */
interface FileSheetListener {
    fun onStorageSelected()
}
