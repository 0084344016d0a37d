/*
 * Locks the PDF at path with the typed password, asks the adapter's listener to refresh the file
 * list, then closes the sheet.
 */
package actions

import android.view.View
import com.example.more_tools.adapter.ViewFilesAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import pdftools.FileActions

/** The password sheet's OK: writes "<name>_encrypted.pdf" locked with the typed password (holder[0]). */
class FileNameConfirmListener(
    private val fileActions: FileActions,
    private val path: String,
    private val adapter: ViewFilesAdapter,
    private val holder: Array<String?>,
    private val sheet: BottomSheetDialog,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // holder[0] must hold text by the time OK is pressed, or the !! throws.
        fileActions.lockPdf(path, holder[0]!!)
        adapter.emptyListener.onFilesChanged()
        sheet.dismiss()
    }
}
