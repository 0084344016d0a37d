/*
 * Puts the "message" argument into the shared message layout and hooks its two buttons to numbered
 * listeners. onResult starts as a no-op, so it has to be assigned before the user answers, or the
 * answer goes nowhere.
 */
package app.sheets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.fileselection.ActionClickListener2
import app.fileselection.ActionClickListener3
import com.example.more_tools.R

/** A yes/no question ("message" argument): yes gives onResult(true) (ActionClickListener2 4), no onResult(false) (ActionClickListener3 2). */
class ToggleSheetFragment : BaseSheetFragment() {
    var onResult: (Boolean) -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = inflateMessage(inflater, container, arguments?.getString("message"))
        binding.rightButton.setOnClickListener(ActionClickListener2(this, 4))
        binding.leftButton.setOnClickListener(ActionClickListener3(this, 2))
        return binding.rootLayout
    }
}
