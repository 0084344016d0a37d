/*
 * Shows a bottom sheet asking whether to save, with Save on the right and Save as on the left.
 * Each button's work is handed to a separate listener class, which receives this fragment and a
 * kind number.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fileselection.ActionClickListener3
import app.ui.handlers.ClickListener
import com.example.more_tools.R

/** Save the chosen pages: "Save" (ActionClickListener3 5) or "Save as" (handlers.ClickListener 8). */
class ActionDialogFragment : BaseSheetFragment() {
    interface ActionDialogListener {
        fun onSaveClick()
        fun showConfirmDialog()
    }

    /**
     * Stays null until the host assigns it, because this class only declares it.
     */
    var listener: ActionDialogListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateMessage(inflater, container, getString(R.string.save) + "?")
        binding.rightButton.setText(R.string.save)
        binding.rightButton.setOnClickListener(ActionClickListener3(this, 5))
        binding.leftButton.setText(R.string.save_as)
        binding.leftButton.setOnClickListener(ClickListener(this, 8))
        return binding.rootLayout
    }
}
