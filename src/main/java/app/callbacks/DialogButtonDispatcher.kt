package app.callbacks

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.fragment.AddImagesFragment

/** A dialog button that acts on a screen with a value; kind 4: Add images overwrites the file of that name. */
class DialogButtonDispatcher(private val kind: Int, private val target: Any, private val value: String) :
    MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, which: DialogAction) {
        when (kind) {
            4 -> (target as AddImagesFragment).createPdf(value)
        }
    }
}
