package app.callbacks

import com.afollestad.materialdialogs.MaterialDialog
import com.example.more_tools.fragment.ExtractTextFragment

/** A dialog's typed text for a screen; kind 6: Extract text writes the text file of that name. */
class DialogClickDispatcher(private val target: Any, private val kind: Int) : MaterialDialog.InputCallback {
    override fun onInput(dialog: MaterialDialog, input: CharSequence) {
        when (kind) {
            6 -> (target as ExtractTextFragment).extractText(input.toString())
        }
    }
}
