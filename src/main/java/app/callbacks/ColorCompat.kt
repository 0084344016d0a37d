/*
 * Sets a TextView's colour from a colour resource.
 */
package app.callbacks

import android.app.Activity
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar

/** Colours a snackbar's text. */
object ColorCompat {
    @JvmStatic
    fun tintText(activity: Activity, @ColorRes colorRes: Int, textView: TextView, snackbar: Snackbar): TextView {
        textView.setTextColor(ContextCompat.getColor(activity, colorRes))
        return textView
    }
}
