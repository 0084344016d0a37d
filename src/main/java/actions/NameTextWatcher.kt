package actions

import android.text.Editable
import android.view.View
import pdfhelpers.TextWatcherBase
import pdftools.FileActions

/** The rename sheet's field: Save is enabled only for a non-blank name. */
class NameTextWatcher(private val fileActions: FileActions, private val saveButton: View) : TextWatcherBase() {
    override fun afterTextChanged(s: Editable) {
        saveButton.isEnabled = s.toString().isNotBlank()
    }
}
