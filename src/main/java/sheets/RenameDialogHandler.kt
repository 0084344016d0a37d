package sheets

import app.sheets.RenameDialogFragment

/** What a confirmed RenameDialogFragment does. */
abstract class RenameDialogHandler {
    abstract fun onSaveClick(name: String, dialog: RenameDialogFragment)
}
