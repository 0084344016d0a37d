package com.example.more_tools.util

import android.app.Activity
import app.fileselection.ToolClickListener
import com.google.android.material.snackbar.Snackbar

/** Tells that a tool wrote its PDF, with an action that opens it (ToolClickListener 4). */
class PdfHelper(@JvmField val activity: Activity) {
    @JvmField val pdfHandler = FileUtils(activity)

    fun showResult(path: String, message: Int) {
        Snackbar.make(activity.findViewById<android.view.View>(android.R.id.content)!!, message, Snackbar.LENGTH_LONG)
            .setAction(android.R.string.ok, ToolClickListener(4, this, path))
            .show()
    }
}
