package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.widget.PopupWindow

/** The Excel preview's sheet picker: the picked (0-based) sheet is shown and the popup closes. */
class PageNumberClickListener(val fragment: ExcelPreviewFragment, val popup: PopupWindow, val kind: Int) : (Int) -> Unit {
    override fun invoke(index: Int) {
        fragment.showSheet(index)
        popup.dismiss()
    }
}
