package actions

import android.app.AlertDialog
import android.content.DialogInterface

/** A dialog button; kind 0 closes the given dialog (the file details' OK). */
class DialogListener(private val dialog: AlertDialog, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (kind) {
            0 -> dialog.dismiss()
        }
    }
}
