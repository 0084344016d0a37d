package actions

import android.text.Editable
import android.view.View
import pdfhelpers.TextWatcherBase

/** The password sheet's field: keeps the typed text in holder[0]; OK is enabled only when it is not blank. */
class NameWatcher(private val button: View, private val holder: Array<String?>) : TextWatcherBase() {
    override fun afterTextChanged(s: Editable) {
        holder[0] = s.toString()
        button.isEnabled = s.toString().isNotBlank()
    }
}
