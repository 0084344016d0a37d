package actions

import android.text.Editable
import android.view.View
import com.example.more_tools.util.ColorPickerState
import pdfhelpers.TextWatcherBase

/** The watermark dialog's text field: OK is enabled only for a non-blank watermark text. */
class RenameTextWatcher(private val state: ColorPickerState, private val okButton: View) : TextWatcherBase() {
    override fun afterTextChanged(s: Editable) {
        okButton.isEnabled = s.toString().isNotBlank()
        state.colorState?.text = s.toString()
    }
}
