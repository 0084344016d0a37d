/*
 * Builds a bottom sheet for entering a file name. onCreateView inflates the chooser layout, stores
 * its binding, reads the "fileName" argument into originalName and shows it in titleView. The left
 * button closes the sheet and the extra button empties that text. The right button's work goes to
 * ClickHandler2 with kind 12 and this fragment.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.CardBinding
import app.ui.click.ClickHandler2
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.ralroVo.documentreaderapp.R

/**
 * Asks for a file name (rename, "save as", merge output): opens with the "fileName" argument and
 * hands a new, non-blank name to [onNameChosen].
 */
class ChooserDialog : BottomSheetDialogFragment() {

    var binding: CardBinding? = null
    /**
     * Null when the fragment has no arguments or they hold no "fileName" entry.
     */
    var originalName: String? = null
    var onNameChosen: ((String) -> Any?)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.chooser_dialog, container, false) as ConstraintLayout
        val binding = CardBinding(
            root, root.findViewById<LinearLayout>(R.id.chooserFooter)!!,
            root.findViewById<AppCompatButton>(R.id.chooserCancel)!!, root.findViewById<AppCompatButton>(R.id.chooserOk)!!,
            root.findViewById<TextInputEditText>(R.id.chooserInput)!!, root.findViewById<ImageView>(R.id.chooserClear)!!,
            root.findViewById<TextInputLayout>(R.id.chooserInputLayout)!!, root.findViewById<TextView>(R.id.chooserTitle)!!
        )
        // Stored before the listeners are attached, so a handler holding this fragment can reach
        // the views through it.
        this.binding = binding
        originalName = arguments?.getString("fileName")
        binding.titleView.text = originalName
        binding.leftButton.setOnClickListener { dismiss() }
        binding.extraButton.setOnClickListener { binding.titleView.text = "" }
        binding.rightButton.setOnClickListener(ClickHandler2(this, 12))
        return root
    }
}
