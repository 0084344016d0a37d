package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.widget.PopupWindow
import com.ralroVo.documentreaderapp.ui.model.FormatItem

/** The recent tab's type dropdown: a picked type becomes the filter and the list is fetched again. */
class FormatPopupCallbacks(val fragment: RecentFilesFragment, val popup: PopupWindow, val kind: Int) : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        val type = (item as FormatItem).title
        fragment.fileType = type
        fragment.binding.textView.text = type
        fragment.fetchRecentList(type)
        popup.dismiss()
        return Unit
    }
}
