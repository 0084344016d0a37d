/*
 * Strips the last extension from a file name, so "a.b.pdf" gives "a.b".
 */
package app.ui.handlers

import analytics.AnalyticsLogger
import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.core.content.FileProvider
import com.example.languagemodule.LanguageActivity
import com.example.more_tools.activity.CropImageActivity
import com.example.more_tools.fragment.FragmentActionHandler
import com.example.more_tools.fragment.PdfPagesGridFragment
import com.example.more_tools.fragment.PdfToImageFragment
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.ui.fragment.ExcelPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.FileListFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.ImagesPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.TextXmlPreviewFragment
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.pdfreader.ui.activity.MainActivity
import com.ralroVo.pdfreader.ui.fragment.SettingsFragment
import com.tools.camscanner.activity.CamPreviewActivity
import com.tools.camscanner.cropper.ui.CroppingActivityV3
import com.tools.camscanner.fragment.CustomCameraFragment
import com.tools.camscanner.landing.ui.LandingActivity
import com.tools.camscanner.landing.ui.ShareDetailsActivity
import app.sheets.ActionDialogFragment
import app.sheets.ChoiceDialogFragment
import app.sheets.ChooserDialog
import app.sheets.DeleteConfirmDialog
import app.sheets.MediumQualityFragment
import app.sheets.MoreOptionsDialog
import app.sheets.RenameDialogFragment
import engine.app.adshandler.AHandler
import engine.app.exitapp.ExitAdsType2Activity
import picker.ShareSheetFragment
import java.io.File

/**
 * Shared click listener for several screens; [action] selects which handler runs on [owner].
 */
class ClickListener(val owner: Any, val action: Int) : View.OnClickListener {

    /**
     * The owner must be an instance of the type its branch casts to, or the cast throws
     * ClassCastException when the click arrives, not when the listener is built.
     */
    override fun onClick(view: View) {
        // Any code with no branch, including 4 and negative values, falls to the final case, which
        // casts the owner to ExitAdsType2Activity.
        when (action) {
            0 -> (owner as LanguageActivity).let { activity ->
                activity.setResult(Activity.RESULT_OK, activity.intent)
                activity.finish()
            }
            1 -> (owner as CropImageActivity).navigateBack()

            2 -> (owner as PdfPagesGridFragment).let { fragment ->
                fragment.selectedPagesCopy = fragment.pdfGridAdapter.selected.toMutableList()
                fragment.openFolder()
            }

            3 -> (owner as PdfToImageFragment).let { fragment ->
                AnalyticsLogger.logEvent(fragment.mActivity, "PDF_TO_IMG_SEARCH_CANCEL_CLICK")
                // The search state is reset before the views change, so the title bar comes back
                // in place of the search bar.
                fragment.isSearching = false
                fragment.searchView.onActionViewCollapsed()
                fragment.searchView.clearFocus()
                fragment.searchLayout.visibility = View.GONE
                fragment.titleLayout.visibility = View.VISIBLE
            }

            5 -> (owner as DeleteConfirmDialog).let { dialog ->
                dialog.callback.invoke(true)
                dialog.dismiss()
            }
            6 -> (owner as MediumQualityFragment).dismiss()
            7 -> (owner as RenameDialogFragment).dismiss()
            8 -> (owner as ActionDialogFragment).listener?.showConfirmDialog()
            9 -> (owner as ChoiceDialogFragment).let { dialog ->
                dialog.onOptionSelected.invoke(5)
                dialog.dismiss()
            }
            10 -> (owner as DocReaderMainActivity).onBackPressed()
            // Throws if the fragment has no activity or is hosted by a different activity type.
            11 -> ((owner as ExcelPreviewFragment).activity as DocReaderMainActivity).onBackPressed()
            12 -> (owner as FileListFragment).let { fragment ->
                val adapter = fragment.fileAdapter
                // This toggles the selection: if every item is selected, all are cleared, and
                // otherwise all are selected. With a null adapter the else path does nothing,
                // because of the safe call.
                if (adapter != null && adapter.isAllSelected()) {
                    fragment.fileAdapter?.selectAll(false)
                } else {
                    fragment.fileAdapter?.selectAll(true)
                }
            }

            13 -> ImagesPreviewFragment.onActionClick(owner as ImagesPreviewFragment)
            14 -> (owner as PdfPreviewFragment).let { fragment ->
                val media = fragment.mediaData
                if (media != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        // The dialog appears only when both the media and the activity exist. It
                        // is tagged with ChooserDialog's simple name, not its own.
                        MoreOptionsDialog(activity, media, FragmentActionHandler(fragment, media, 1))
                            .show(fragment.childFragmentManager, ChooserDialog::class.java.simpleName)
                    }
                }
            }
            15 -> (owner as TextXmlPreviewFragment).let { fragment ->
                AnalyticsLogger.logFragmentEvent(fragment, "TEXT_PREVIEW_SHARE")
                val list = ArrayList<Uri>()
                var uri: Uri? = null
                if (fragment.selectedMedia != null) {
                    // With no context, this returns from onClick itself, since let is inline, so
                    // nothing is shared.
                    val context = fragment.context ?: return
                    // The authority is the package name plus ".provider", so the package "x.y"
                    // gives "x.y.provider". FileProvider needs a provider declared with this
                    // authority.
                    val authority = "${fragment.context?.packageName}.provider"
                    val path = fragment.selectedMedia?.mediaPath.toString()
                    uri = FileProvider.getUriForFile(context, authority, File(path))
                }
                // With no selected media the list stays empty, yet shareFiles is still called.
                if (uri != null) {
                    list.add(uri)
                }
                (fragment.activity as DocReaderMainActivity).isSharing = true
                AppUtil.shareFiles(fragment.context, list)
            }

            16 -> (owner as SettingsFragment).let { fragment ->
                AnalyticsLogger.logFragmentEvent(fragment, "SETTINGS_PREMIUM")
                val context = fragment.activity as MainActivity
                context.startActivity(AHandler.getInstance().getPremiumIntent(context, "false", "SETTINGS_PREMIUM"))
            }
            17 -> (owner as CamPreviewActivity).let { activity ->
                activity.handleNextClick()
                // The flag is saved only after handleNextClick runs, and only when preferences
                // exist.
                val preferences = activity.camPrefs
                if (preferences != null) {
                    val editor = preferences.editor
                    editor.putBoolean("set_value", true)
                    editor.commit()
                }
            }
            18 -> (owner as ShareSheetFragment).dismiss()
            19 -> (owner as CroppingActivityV3).onCropClick(view)
            20 -> CustomCameraFragment.onViewClick(owner as CustomCameraFragment, view)
            21 -> (owner as LandingActivity).onExportClicked(view)
            22 -> (owner as ShareDetailsActivity).let { activity ->
                activity.firstShareOption.isChecked = false
                activity.secondShareOption.isChecked = false
                activity.thirdShareOption.isChecked = false
                activity.shareMode = 4
                activity.shareOptionsLayout.visibility = View.GONE
            }

            else -> (owner as ExitAdsType2Activity).activity_exit_dialog?.dismiss()
        }
    }
}
