package pdfhelpers

import android.app.Activity
import android.text.Editable
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.ralroVo.documentreaderapp.ui.utils.AppUtil

/** Input checks, a message snackbar and the folder the tools write their PDFs to. */
class StorageUtil {
    companion object {
        /** The number typed in the field, or the default when it is empty or not a number. */
        @JvmStatic
        fun toIntOrDefault(default: Int, text: Editable?): Int = text?.toString()?.trim()?.toIntOrNull() ?: default

        /** True when nothing but blanks was typed. */
        @JvmStatic
        fun isInvalidText(text: Editable?): Boolean = text == null || text.toString().trim().isEmpty()

        @JvmStatic
        fun showSnackbar(activity: Activity, @StringRes message: Int) {
            Snackbar.make(activity.findViewById<View>(android.R.id.content)!!, message, Snackbar.LENGTH_LONG).show()
        }

        /** The tools' output folder, with a trailing separator so a file name can be appended. */
        @JvmStatic
        fun getOutputDirectory(): String = AppUtil.getDocsReaderDirectory().absolutePath + "/"
    }
}
