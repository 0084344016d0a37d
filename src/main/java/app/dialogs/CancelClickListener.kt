package app.dialogs

import android.content.DialogInterface

/** A dialog's cancel button: the dialog closes and nothing else happens. */
class CancelClickListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
