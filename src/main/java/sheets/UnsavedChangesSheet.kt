/*
 * Builds the sheet's layout in code: a message, a one-line name field filled with the title of the
 * selected media of the callback's fragment, and Save and Discard buttons. Save trims the field
 * and, only when something is left, dismisses the sheet and hands the name to callback.onSave.
 * Discard dismisses the sheet and calls callback.onDiscard. The sheet keeps no state of its own:
 * the callback both gives the starting name and hears the outcome.
 */
package sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.ui.fragment.SaveFileCallback

/**
 * Asked when the text/XML preview is left with unsaved changes: save them under the typed name,
 * or discard them and leave.
 */
class UnsavedChangesSheet(val callback: SaveFileCallback) : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val name = EditText(context).apply {
            // A null media or title gives setText(null), which leaves the field empty, so Save
            // does nothing until a name is typed.
            setText(callback.fragment.selectedMedia?.mediaTitle)
            setSingleLine()
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // These padding values are raw pixels, not dp.
            setPadding(48, 32, 48, 32)
            addView(TextView(context).apply { setText(R.string.unsaved_changes) })
            addView(name)
            addView(Button(context).apply {
                setText(R.string.save)
                setOnClickListener {
                    val fileName = name.text.toString().trim()
                    // A blank entry such as "   " trims to "" and is ignored: the sheet stays open
                    // and shows no message.
                    if (fileName.isNotEmpty()) {
                        dismiss()
                        callback.onSave(fileName)
                    }
                }
            })
            addView(Button(context).apply {
                setText(R.string.discard)
                setOnClickListener {
                    dismiss()
                    callback.onDiscard()
                }
            })
        }
    }
}
