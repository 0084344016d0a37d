/*
 * Collects a password in the form_sheet layout from inflateForm, for the RemovePagesFragment that
 * shows this sheet as a child. onCreate takes the host's path and wraps the host in an
 * InputListener. onCreateView then keeps the binding in a field and wires the buttons; the first
 * button only dismisses the sheet.
 */
package app.sheets

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.FormBinding
import app.ui.click.ClickHandler
import com.example.more_tools.R
import com.example.more_tools.fragment.RemovePagesFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/** Asks for the password of filePath for "Remove password" (click.ClickHandler 8). */
class InputDialogFragment : BottomSheetDialogFragment() {
    var binding: FormBinding? = null
    var filePath: String = ""
    var listener: RemovePagesFragment.InputListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened by RemovePagesFragment for its file.
        val host = parentFragment as? RemovePagesFragment ?: return
        filePath = host.path
        listener = RemovePagesFragment.InputListener(host)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateForm(inflater, container)
        this.binding = binding
        binding.inputField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        binding.inputField.setHint(R.string.password_hint)
        binding.secondButton.setOnClickListener(ClickHandler(this, 8))
        binding.firstButton.setOnClickListener { dismiss() }
        return binding.rootLayout
    }
}
