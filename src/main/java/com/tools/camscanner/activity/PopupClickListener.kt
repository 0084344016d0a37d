package com.tools.camscanner.activity

import android.content.Intent
import android.view.View
import android.widget.PopupWindow
import com.tools.camscanner.base.ScannerBaseActivity
import com.tools.camscanner.newscan.ui.FileViewActivity

/** A row of a scanner popup: it closes the popup; on the scanner home (kind 0) it is "open folder" and lists the scans. */
class PopupClickListener(private val popup: PopupWindow, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        popup.dismiss()
        if (kind == 0) {
            val activity = popup.contentView.context as ScannerBaseActivity
            activity.startActivity(Intent(activity, FileViewActivity::class.java)
                .putExtra("_seclected_dir", ScannerBaseActivity.scannerDir))
        }
    }
}
