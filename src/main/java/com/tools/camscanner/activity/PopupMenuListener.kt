package com.tools.camscanner.activity

import android.view.View
import android.widget.PopupWindow

/** A row of a scanner popup; kind 1 (the folder browser's "more" popup) closes it. */
class PopupMenuListener(private val popup: PopupWindow, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss()
    }
}
