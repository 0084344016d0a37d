package app.sheets

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralroVo.documentreaderapp.R

/**
 * The sort dialog of the file list: the seven display modes (1 date newest … 6 size smallest,
 * 7 bookmarked only) with the current one checked; a pick gives onChoice(mode) and closes.
 */
class ChoiceDialogFragment(val selected: Int, val onChoice: (Any?) -> Any?) : DialogFragment() {

    val onOptionSelected: (Any?) -> Any? get() = onChoice

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.sort_by)
            .setSingleChoiceItems(R.array.sort_options, selected - 1) { dialog, which ->
                onChoice.invoke(which + 1)
                dialog.dismiss()
            }
            .create()
}
