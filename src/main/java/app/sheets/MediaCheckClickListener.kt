/*
 * Handles one tap in a MoreOptionsDialog. Mode 0 sends result 1 for an unencrypted file or shows a
 * locked-file message. Any other mode asks for a rewarded-ad prompt keyed REWARDED_FEATURE_4, with
 * a Feature4RewardListener bound to the same sheet.
 */
package app.sheets

import android.view.View
import bookmarks.BookmarkManager
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import rewarded.RewardedUtils
import com.ralroVo.pdfreader.R

// mode 0 runs the action for unlocked files, any other mode goes through a rewarded ad
class MediaCheckClickListener(val sheet: MoreOptionsDialog, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                if (!AppUtil.isPdfEncrypted(sheet.mediaSource.getMediaPath())) {
                    sheet.onResult.invoke(1)
                } else {
                    sheet.context?.let { context ->
                        BookmarkManager.showMessage(
                            context,
                            sheet.getString(R.string.locked_pdf_modify)
                        )
                    }
                }
                // Dismiss runs on both outcomes of the check, so the sheet also closes when the
                // file is locked.
                sheet.dismiss()
            }
            else -> {
                RewardedUtils(sheet.hostActivity).showRewardedPrompt(
                    "REWARDED_FEATURE_4",
                    MoreOptionsDialog.Feature4RewardListener(sheet)
                )
                // The prompt is built on the host activity rather than on the sheet, and dismiss
                // runs right after the request without waiting for its outcome.
                sheet.dismiss()
            }
        }
    }
}
