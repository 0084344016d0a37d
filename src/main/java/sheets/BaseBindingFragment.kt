/*
 * Builds its view in code rather than from a layout: a vertical column holding a title, an
 * explanatory text and a row of two buttons. Strings and colors come from resources. The buttons
 * carry the ids cancelButton and confirmButton so they can be found by id.
 */
package sheets

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralroVo.documentreaderapp.ui.activity.FileSheetListener
import com.ralroVo.pdfreader.R

/**
 * The storage sheet (DocReaderBaseActivity.showFileSheet): says why storage access is needed; Allow
 * hands on to [listener] and closes the sheet, Cancel only closes it.
 */
class BaseBindingFragment(val listener: FileSheetListener) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        // 16 dp in pixels, truncated: density 2.75 gives 44 px, density 1.5 gives 24.
        val padding = (16 * resources.displayMetrics.density).toInt()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            addView(TextView(context).apply {
                setText(R.string.storage_sheet_title)
                textSize = 18f
                setTextColor(ContextCompat.getColor(context, R.color.text_color))
            })
            addView(TextView(context).apply {
                setText(R.string.storage_sheet_text)
                setTextColor(ContextCompat.getColor(context, R.color.text_secondary_color))
            })
            // The row keeps LinearLayout's default horizontal orientation, and Gravity.END pushes
            // Cancel then Allow to the trailing edge.
            addView(LinearLayout(context).apply {
                gravity = Gravity.END
                addView(Button(context).apply {
                    id = R.id.cancelButton
                    setText(R.string.cancel)
                    setOnClickListener { dismiss() }
                })
                addView(Button(context).apply {
                    id = R.id.confirmButton
                    setText(R.string.allow)
                    setOnClickListener {
                        // The sheet is dismissed before the listener runs, so its callback starts
                        // with the sheet already closing.
                        dismiss()
                        listener.onStorageSelected()
                    }
                })
            })
        }
    }
}
