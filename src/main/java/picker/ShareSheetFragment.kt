/*
 * Bottom sheet showing a number wheel with OK and Cancel buttons, built in code rather than from a
 * layout. onCreateView loads the default preferences, creates the wheel and buttons, and keeps the
 * root and wheel in binding. OK and Cancel are handled by separate listener classes, each given
 * this sheet and a kind number.
 */
package picker

import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import app.fileselection.ActionClickListener3
import app.ui.handlers.ClickListener
import com.example.more_tools.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.scanner.pickerlibrary.NumberWheelLayout

/** A number wheel: OK (ActionClickListener3 10) stores it as "number_picker" and hands it to onNumberSelected. */
class ShareSheetFragment(val onNumberSelected: (Int) -> Unit) : BottomSheetDialogFragment() {
    class Binding(val root: LinearLayout, val numberPicker: NumberWheelLayout?)

    /**
     * Null until onCreateView runs; binding and prefs are filled there each time the view is
     * created.
     */
    var binding: Binding? = null
    var prefs: SharedPreferences? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val picker = NumberWheelLayout(context)
        // The wheel is added first, so it sits above the OK and Cancel buttons in the vertical
        // column.
        root.addView(picker)
        root.addView(AppCompatButton(context).apply { setText(R.string.ok_label); setOnClickListener(ActionClickListener3(this@ShareSheetFragment, 10)) })
        root.addView(AppCompatButton(context).apply { setText(R.string.cancel); setOnClickListener(ClickListener(this@ShareSheetFragment, 18)) })
        binding = Binding(root, picker)
        return root
    }
}
