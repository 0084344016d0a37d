/*
 * Handles one tap in a MoreOptionsDialog. With mode 0 it reads the sheet's media path and sends
 * result 2 only if the PDF is not encrypted, otherwise it shows a locked-file message. Any other
 * mode sends 9 without checking the file.
 */
package app.sheets

import android.view.View
import bookmarks.BookmarkManager
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.pdfreader.R

// mode 0 runs the action for unlocked files, any other mode reports a result directly
class MediaPathClickListener(val sheet: MoreOptionsDialog, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (!AppUtil.isPdfEncrypted(sheet.mediaSource.getMediaPath())) {
                    sheet.onResult.invoke(2)
                } else {
                    sheet.context?.let { context ->
                        BookmarkManager.showMessage(
                            context,
                            sheet.getString(R.string.locked_pdf_to_image)
                        )
                    }
                }
                // Dismiss follows either outcome of the check, so a locked file still closes the
                // sheet.
                sheet.dismiss()
            }
            else -> {
                sheet.onResult.invoke(9)
                sheet.dismiss()
            }
        }
    }
}
