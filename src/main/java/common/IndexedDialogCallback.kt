package common

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.fragment.texttopdf.TextToPdfFragment

/** A dialog button that acts on a screen with a value; kind 3: Text to PDF overwrites the file of that name. */
class IndexedDialogCallback(private val kind: Int, private val target: Any, private val value: String) :
    MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (kind) {
            3 -> (target as TextToPdfFragment).createPdf(value)
        }
    }
}
