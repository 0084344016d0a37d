package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ToggleButton
import app.fileselection.ActionClickListener
import app.fileselection.ActionClickListener2
import app.fileselection.ActionClickListener3
import app.ui.binding.FormBinding
import app.ui.click.ClickHandler2
import app.ui.handlers.ClickListener
import com.example.more_tools.R
import com.example.more_tools.fragment.RemovePagesDialogCallback
import com.example.more_tools.fragment.RemovePagesFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The compress sheet: a name and one of three qualities (low, medium, high toggles); save
 * (ActionClickListener3 3) hands the quality to [listener].
 */
class MediumQualityFragment : BottomSheetDialogFragment() {
    var binding: FormBinding? = null
    var listener: RemovePagesDialogCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opened by RemovePagesFragment for its file.
        (parentFragment as? RemovePagesFragment)?.let { listener = RemovePagesDialogCallback(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateForm(inflater, container)
        this.binding = binding
        binding.inputField.setHint(R.string.enter_file_name)
        binding.inputField.setText(listener?.fragment?.path?.let { java.io.File(it).nameWithoutExtension })
        for (row in listOf(binding.rowOne, binding.rowTwo, binding.rowThree)) row.visibility = View.VISIBLE
        binding.toggleOne.setOnClickListener(ActionClickListener2(this, 5))
        binding.toggleTwo.setOnClickListener(ActionClickListener(this, 3))
        binding.toggleThree.setOnClickListener(ClickHandler2(this, 10))
        binding.secondButton.setOnClickListener(ActionClickListener3(this, 3))
        binding.firstButton.setOnClickListener(ClickListener(this, 6))
        return binding.rootLayout
    }

    /** Low quality chosen: only its toggle stays on. */
    fun toggleLowQuality(toggle: ToggleButton) = checkOnly(toggle)

    /** Medium quality chosen: only its toggle stays on. */
    fun copyTextToClipboard(toggle: ToggleButton) = checkOnly(toggle)

    /** High quality chosen: only its toggle stays on. */
    fun updateHighQuality(toggle: ToggleButton) = checkOnly(toggle)

    private fun checkOnly(toggle: ToggleButton) {
        val binding = binding ?: return
        for (each in listOf(binding.toggleOne, binding.toggleTwo, binding.toggleThree)) each.isChecked = each === toggle
    }
}
