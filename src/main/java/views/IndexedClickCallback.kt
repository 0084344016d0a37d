package views

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.fragment.texttopdf.TextToPdfFragment

/** A dialog button that acts on a screen; kind 9: Text to PDF asks for another name. */
class IndexedClickCallback(private val target: Any, private val kind: Int) : MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (kind) {
            9 -> (target as TextToPdfFragment).openNameDialog()
        }
    }
}
