/*
 * Shows a message given by the caller in BaseSheetFragment's message layout. An optional
 * "renameTitle" argument replaces the confirm button's label; without it, the label stays as the
 * layout sets it. The handler field starts null and is assigned from outside.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fileselection.ActionClickListener3
import app.ui.handlers.ClickListener
import sheets.RenameDialogHandler

/** Asks to confirm [message]: confirm (ActionClickListener3 4) goes to [handler], cancel (handlers.ClickListener 7) closes. */
class RenameDialogFragment(val message: String) : BaseSheetFragment() {
    var handler: RenameDialogHandler? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateMessage(inflater, container, message)
        arguments?.getString("renameTitle")?.let { binding.rightButton.text = it }
        binding.rightButton.setOnClickListener(ActionClickListener3(this, 4))
        binding.leftButton.setOnClickListener(ClickListener(this, 7))
        return binding.rootLayout
    }
}
