/*
 * Holds inflateForm, which builds the form_sheet layout used by the form sheets, and
 * ReminderDialog, one of those sheets. inflateForm looks up each of its nine views by id with a
 * non-null assertion, so a layout that lacks any of them fails at once with a
 * NullPointerException. ReminderDialog picks its mode in onCreate from the parent
 * RemovePagesFragment and the "tool" argument, setting one of its two callbacks. onCreateView
 * checks which callback is set to configure the field and the confirm button.
 */
package app.sheets

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ToggleButton
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.fileselection.ActionClickListener
import app.ui.binding.FormBinding
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickHandler
import com.example.more_tools.R
import com.example.more_tools.fragment.RemovePagesFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText

/** Inflates form_sheet and binds its views (ReminderDialog, InputDialogFragment, MediumQualityFragment). */
fun inflateForm(inflater: LayoutInflater, container: ViewGroup?): FormBinding {
    // The root element of form_sheet must be a ConstraintLayout or this cast throws. With
    // attachToRoot false, the view is returned unattached.
    val root = inflater.inflate(R.layout.form_sheet, container, false) as ConstraintLayout
    return FormBinding(
        root, root.findViewById<AppCompatButton>(R.id.formCancel)!!, root.findViewById<AppCompatButton>(R.id.formOk)!!,
        root.findViewById<TextInputEditText>(R.id.formInput)!!, root.findViewById<LinearLayout>(R.id.formRowLow)!!,
        root.findViewById<LinearLayout>(R.id.formRowMedium)!!, root.findViewById<LinearLayout>(R.id.formRowHigh)!!,
        root.findViewById<ToggleButton>(R.id.formToggleLow)!!, root.findViewById<ToggleButton>(R.id.formToggleMedium)!!,
        root.findViewById<ToggleButton>(R.id.formToggleHigh)!!
    )
}

/**
 * Asks for the text of a tool on filePath: the password of "Add password" (removeCallback set, at
 * least 4 characters, handlers.ClickHandler 10) or the page ranges of "Remove pages" (callback set,
 * click.ClickHandler2 11). Cancel goes to [listener].
 */
class ReminderDialog : BottomSheetDialogFragment() {
    fun interface Listener {
        fun onClose()
    }

    var binding: FormBinding? = null
    var filePath: String = ""
    var removeCallback: RemovePagesFragment.RemovePagesCallbacks? = null
    var callback: RemovePagesFragment.RangeCallback? = null
    /**
     * By default the listener only dismisses the sheet; being a public var, it can be replaced or
     * set to null from outside.
     */
    var listener: Listener? = Listener { dismiss() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened by RemovePagesFragment for its tool and file.
        val host = parentFragment as? RemovePagesFragment ?: return
        filePath = host.path
        // Any tool value other than LOCK, including a missing argument, selects the page-range
        // mode.
        if (arguments?.getString("tool") == RemovePagesFragment.LOCK) {
            removeCallback = RemovePagesFragment.RemovePagesCallbacks(host)
        } else {
            callback = RemovePagesFragment.RangeCallback(host)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateForm(inflater, container)
        this.binding = binding
        // With no parent RemovePagesFragment, neither callback is set, so the sheet falls into the
        // page-range branch.
        if (removeCallback != null) {
            binding.inputField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            binding.inputField.setHint(R.string.password_hint)
            binding.secondButton.setOnClickListener(ClickHandler(this, 10))
        } else {
            binding.inputField.hint = "1,3-4"
            binding.secondButton.setOnClickListener(ClickHandler2(this, 11))
        }
        binding.firstButton.setOnClickListener(ActionClickListener(this, 4))
        return binding.rootLayout
    }
}
