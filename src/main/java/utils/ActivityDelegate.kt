package utils

import android.app.Activity
import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.itextpdf.text.pdf.PdfReader

/**
 * The split helper of the select-pages screen: checks page ranges against the PDF, holds the
 * preferences with the "storage_location" folder, and the screen that opens the written file.
 */
class ActivityDelegate(val activity: Activity?) {

    interface ActivityDelegateCallback {
        fun openShareScreen(pdfFilePath: String?)
    }

    var listener: ActivityDelegateCallback? = null

    val sharedPreferences: SharedPreferences by lazy { PreferenceManager.getDefaultSharedPreferences(activity!!) }

    /** True when every range ("4" or "2-5") lies within the pages of the file at path. */
    fun isInputValid(path: String, ranges: Array<String>): Boolean {
        val count = try {
            PdfReader(path).run { val n = numberOfPages; close(); n }
        } catch (e: Exception) {
            return false
        }
        return ranges.isNotEmpty() && ranges.all { range ->
            val bounds = range.split("-").map { it.toIntOrNull() ?: return false }
            bounds.size in 1..2 && bounds.first() >= 1 && bounds.last() <= count && bounds.first() <= bounds.last()
        }
    }
}
