package com.tools.camscanner.activity

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import com.tools.camscanner.base.ScannerBaseActivity

/** A row of a scanner popup: it closes the popup; on the scanner home (kind 0) it is "gallery" and picks a picture to crop. */
class PopupMenuListener(private val popup: PopupWindow, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss()
        if (kind == 0) {
            val activity = popup.contentView.context as ScannerBaseActivity
            activity.galleryLauncher?.launch("image/*")
        }
    }
}
