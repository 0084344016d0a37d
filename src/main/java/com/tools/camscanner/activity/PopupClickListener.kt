package com.tools.camscanner.activity

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import app.fileselection.ActionClickListener
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.newscan.ui.FileViewActivity

/**
 * A row of a scanner popup: on the scanner home (kind 0) it is "open folder": it closes the popup
 * and lists the scans; elsewhere it posts the change event and closes (ActionClickListener 13).
 */
class PopupClickListener(private val popup: PopupWindow, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (kind != 0) return ActionClickListener(popup, 13).onClick(v)
        popup.dismiss()
        val activity = popup.contentView.context as ScannerBaseActivity
        activity.startActivity(Intent(activity, FileViewActivity::class.java)
            .putExtra("_seclected_dir", ScannerBaseActivity.scannerDir))
    }
}
