package app.sheets

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralroVo.documentreaderapp.R

/**
 * Asks before files are deleted (mode "delete_permanently") or taken off the recent list
 * ("delete_recent"): Yes gives callback(true), No gives callback(false).
 */
class DeleteConfirmDialog(val callback: (Any?) -> Any?, val mode: String) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete)
            .setMessage(if (mode == "delete_recent") R.string.delete_recent else R.string.delete_permanently)
            .setPositiveButton(R.string.yes) { _, _ -> callback.invoke(true) }
            .setNegativeButton(R.string.no) { _, _ -> callback.invoke(false) }
            .create()
}
