/*
 * Builds a plain alert dialog from the values stored on a MediaData and reads the file on disk
 * only where those values are null. onCreateDialog assembles the text and the dialog. onStart then
 * replaces the positive button's listener; that has to wait until super.onStart() has shown the
 * dialog, because only then does the button exist.
 */
package app.sheets

import android.app.Dialog
import android.os.Bundle
import android.text.format.Formatter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.ui.click.ClickHandler2
import com.ralroVo.documentreaderapp.R
import com.ralroVo.documentreaderapp.ui.model.MediaData
import java.io.File
import java.text.DateFormat
import java.util.Date

/** Shows a file's name, folder, size and last change; Close (click.ClickHandler2 8) dismisses it. */
class FileDetailsDialog(val media: MediaData) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val file = File(media.mediaPath ?: "")
        // Stored values win, and only a null size or date is read from disk. For a missing file,
        // File.length() and lastModified() both give 0.
        val size = media.mediaSize ?: file.length()
        val modified = media.dateModified ?: file.lastModified()
        val text = "${file.name}\n\n${file.parent}\n\n" +
            "${Formatter.formatShortFileSize(requireContext(), size)}\n\n" +
            DateFormat.getDateTimeInstance().format(Date(modified))
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.details)
            .setMessage(text)
            .setPositiveButton(R.string.close, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(ClickHandler2(this, 8))
    }
}
