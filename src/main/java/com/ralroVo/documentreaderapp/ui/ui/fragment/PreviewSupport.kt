package com.ralroVo.documentreaderapp.ui.ui.fragment

import android.app.AlertDialog
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.view.View
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import java.io.File

/** Shares one file of a preview through the chooser, as a FileProvider Uri. */
internal fun shareMediaFile(fragment: Fragment, path: String?) {
    val context = fragment.context ?: return
    if (path == null) return
    val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", File(path))
    AppUtil.shareFiles(context, arrayListOf(uri))
}

/** The reading-mode sheet of the previews: day shows the content as it is, night inverts its colours. */
internal fun showReadingModeSheet(fragment: Fragment, content: View) {
    AlertDialog.Builder(fragment.requireContext())
        .setItems(arrayOf("Day", "Night")) { _, which ->
            if (which == 0) {
                content.setLayerType(View.LAYER_TYPE_NONE, null)
            } else {
                val invert = ColorMatrix(floatArrayOf(
                    -1f, 0f, 0f, 0f, 255f, 0f, -1f, 0f, 0f, 255f, 0f, 0f, -1f, 0f, 255f, 0f, 0f, 0f, 1f, 0f))
                content.setLayerType(View.LAYER_TYPE_HARDWARE, Paint().apply { colorFilter = ColorMatrixColorFilter(invert) })
            }
        }
        .show()
}
