package snackbars

import android.app.Activity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** Snackbar and counter-label helpers shared by the screens. */
object SnackbarHelper {

    /** Shows the snackbar on the given background colour; its text view is already tinted. */
    @JvmStatic
    fun showColored(activity: Activity, @ColorRes colorRes: Int, textView: TextView, snackbar: Snackbar) {
        snackbar.view.setBackgroundColor(ContextCompat.getColor(activity, colorRes))
        snackbar.show()
    }

    /** A label followed by a count, e.g. "Selected3". */
    @JvmStatic
    fun appendCount(label: String, count: Int): String = label + count
}
