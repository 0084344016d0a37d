package com.tools.camscanner.activity

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import app.fileselection.ActionClickListener
import com.tools.camscanner.base.ScannerBaseActivity

/**
 * A row of a scanner popup: on the scanner home (kind 0) it is "gallery": it closes the popup and
 * picks a picture to crop; elsewhere it posts the change event and closes (ActionClickListener
 * 13).
 */
class PopupMenuListener(private val popup: PopupWindow, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 0) return ActionClickListener(popup, 13).onClick(v)
        popup.dismiss()
        val activity = popup.contentView.context as ScannerBaseActivity
        activity.galleryLauncher?.launch("image/*")
    }
}
