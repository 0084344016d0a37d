/*
 * Routes clicks from many unrelated screens through one listener, where the integer chosen at
 * construction picks the branch and the untyped target is cast to the screen that branch expects.
 * Because both fields are fixed, an instance runs the same branch on every click, and pairing an
 * id with the wrong target type throws a ClassCastException on click. Most branches read state
 * from the target and then act on it: they log an analytics event, open a file, show a dialog or
 * sheet, swap fragments, or start another activity with extras built from that state.
 */
package app.ui.click

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.example.more_tools.activity.CropImageActivity
import com.example.more_tools.activity.MainActivity
import com.example.more_tools.fragment.ExceltoPdfFragment
import com.example.more_tools.fragment.FragmentResultHandler
import com.example.more_tools.fragment.ImageToPdfFragment
import com.example.more_tools.fragment.ImagesGridFragment
import com.example.more_tools.fragment.OCRFragment
import com.example.more_tools.fragment.RemovePagesFragment
import com.example.more_tools.util.FileUtils
import com.google.android.material.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.ui.fragment.BaseBindingFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.BaseFragment
import app.sheets.ChooserDialog
import com.ralroVo.documentreaderapp.ui.ui.fragment.ExcelPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.ImagesPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PreviewAction
import com.ralroVo.documentreaderapp.ui.ui.fragment.TextXmlPreviewFragment
import com.ralroVo.documentreaderapp.ui.viewModel.SharedViewModel
import com.ralroVo.pdfreader.ui.fragment.SettingsFragment
import com.tools.camscanner.activity.CamPreviewActivity
import com.tools.camscanner.activity.CustomCameraActivity
import com.tools.camscanner.cropper.ui.CroppingActivityV3
import com.tools.camscanner.drive.ui.CloudRetrieveActivity
import com.tools.camscanner.fragment.ViewCaptureDocument
import com.tools.camscanner.landing.ui.LandingActivity
import com.tools.camscanner.landing.ui.ShareDetailsActivity
import com.tools.camscanner.newscan.ui.FileViewActivity

import analytics.AnalyticsLogger

import utils.AppUtils

import databinding.FragmentBinding

import export.ExportConfig

import bookmarks.BookmarkManager

import pdftools.FileActions

import java.io.File
import java.util.Objects

import app.sheets.ChoiceDialogFragment
import app.sheets.InfoSheetFragment
import app.sheets.InputDialogFragment
import app.sheets.ManageFileSheetFragment
import app.sheets.MoreOptionsDialog

import app.callbacks.ResultMapper

import tasks.TaskScheduler
import com.google.android.material.datepicker.MaterialDatePicker

/** Click listener shared by many screens; [id] selects the handler. */
class ClickHandler(
    @JvmField val target: Any?,
    @JvmField val id: Int
) : View.OnClickListener {

    /**
     * The unchecked-cast suppression covers the generic casts in the image preview branch, where
     * the shared view model's list value is cast to ArrayList<String>.
     */
    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    override fun onClick(view: View) {
        // Ids are matched exactly, and anything not listed here, including 6 or any value above
        // 20, goes to the else branch and its FileViewActivity cast.
        when (id) {
            0 -> {
                val activity = target as CropImageActivity
                activity.handleButtonClick()
            }
            1 -> {
                val fragment = target as ExceltoPdfFragment
                // The path is read from the fragment when the click happens, so it is whatever the
                // fragment holds at that moment.
                fragment.fileUtils.openFile(fragment.filePath, FileUtils.FileType.PDF)
            }
            2 -> {
                val fragment = target as ImageToPdfFragment
                AnalyticsLogger.logEvent(fragment.context, "IMAGES_TO_PDF_CONVERT_CLICK")
                Log.d("ButtonClick", "Convert button clicked without updated list")
                // The pending images are copied into the conversion list before conversion starts,
                // so the conversion sees them; the pending list itself is left as it is.
                ImageToPdfFragment.convertImages.addAll(ImageToPdfFragment.pendingImages)
                fragment.startConversion()
            }
            3 -> {
                val fragment = target as ImagesGridFragment
                (fragment.activity as MainActivity).onBackPressed()
            }
            4 -> {
                val fragment = target as OCRFragment
                // The event is logged first, then the result field is made focusable before focus
                // is requested, because Android does not give focus to a view that cannot take it;
                // the toast follows once editing is on.
                AnalyticsLogger.logFragmentEvent(fragment, "OCR_FRAGMENT_EDIT_CLICK")
                (fragment.getBinding() as FragmentBinding).resultEditText.setFocusableInTouchMode(true)
                (fragment.getBinding() as FragmentBinding).resultEditText.setFocusable(true)
                (fragment.getBinding() as FragmentBinding).resultEditText.requestFocus()
                (fragment.getBinding() as FragmentBinding).resultEditText.setEnabled(true)
                Toast.makeText(fragment.requireContext(), fragment.getString(com.example.more_tools.R.string.ocr_edit_enabled), Toast.LENGTH_SHORT).show()
            }
            5 -> {
                val fragment = target as RemovePagesFragment
                // The search flag is cleared first, and the query is then emptied with submit set
                // to false, so no search is submitted.
                fragment.searchMode = false
                fragment.searchView.setQuery("", false)
                fragment.searchView.clearFocus()
                // Hiding the search bar and showing the title returns the header to its non-search
                // layout.
                fragment.searchLayout.setVisibility(View.GONE)
                fragment.titleLayout.setVisibility(View.VISIBLE)
            }
            7 -> {
                val fragment = target as InfoSheetFragment
                fragment.dismiss()
            }
            8 -> {
                val dialog = target as InputDialogFragment
                // The binding is asserted non-null, so a click after the dialog's view is gone
                // throws.
                val binding = dialog.binding!!
                // Trimming means input made only of spaces counts as empty and takes the
                // enter-text branch.
                val text = (binding.inputField as TextInputEditText).text.toString().trim()
                if (text.length > 0) {
                    val listener = dialog.listener
                    if (listener != null) {
                        // The listener must be a RemovePagesFragment.InputListener, since its
                        // fragment supplies the host activity and becomes the callback.
                        val fragment = (listener as RemovePagesFragment.InputListener).fragment
                        val hostActivity = fragment.hostActivity
                        val fileActions = FileActions(hostActivity)
                        // The fragment is set as the callback before any password call runs on
                        // this FileActions.
                        fileActions.callback = fragment
                        val filePath = dialog.filePath
                        // An unlocked file gets the pdf_not_locked message and no removal attempt.
                        if (fileActions.isPasswordProtected(filePath)) {
                            // The progress shows only while a password is removed.
                            (fragment.activity as MainActivity).showProgressDialog()
                            // The single typed password is wrapped in a one-element array for both
                            // removal calls.
                            val passwords = arrayOf(text)
                            try {
                                // Both attempts failed: report the error.
                                if (!fileActions.removePassword(filePath, null, passwords)
                                    && !fileActions.removePasswordFallback(filePath, null, passwords)) {
                                    (hostActivity as MainActivity).dismissDialog()
                                    Objects.requireNonNull(hostActivity)
                                    val snackbar = Snackbar.make(hostActivity.findViewById(android.R.id.content),
                                        com.example.more_tools.R.string.wrong_password, Snackbar.LENGTH_LONG)
                                    (snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView)
                                        .setTextColor(ContextCompat.getColor(hostActivity, com.example.more_tools.R.color.snackbar_text_color))
                                    snackbar.view.setBackgroundColor(ContextCompat.getColor(hostActivity, com.example.more_tools.R.color.brand_color))
                                    snackbar.show()
                                }
                            } catch (e: Exception) {
                                // An exception from either attempt closes the progress and shows
                                // remove_password_error rather than the wrong-password text.
                                e.printStackTrace()
                                (hostActivity as MainActivity).dismissDialog()
                                Objects.requireNonNull(hostActivity)
                                val snackbar = Snackbar.make(hostActivity.findViewById(android.R.id.content),
                                    com.example.more_tools.R.string.remove_password_error, Snackbar.LENGTH_LONG)
                                (snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView)
                                    .setTextColor(ContextCompat.getColor(hostActivity, com.example.more_tools.R.color.snackbar_text_color))
                                snackbar.view.setBackgroundColor(ContextCompat.getColor(hostActivity, com.example.more_tools.R.color.brand_color))
                                snackbar.show()
                            }
                        } else {
                            BookmarkManager.showMessage(hostActivity, hostActivity.getString(com.example.more_tools.R.string.pdf_not_locked))
                        }
                    }
                    // The dialog closes after every non-empty submission, whether removal
                    // succeeded, failed, or the file was not locked, and also when no listener is
                    // set.
                    dialog.dismiss()
                } else {
                    // With empty input the dialog stays open, and the message appears only while
                    // the dialog still has a context.
                    val context = dialog.context
                    if (context != null) {
                        val string = dialog.getString(com.example.more_tools.R.string.enter_text_first)
                        BookmarkManager.showMessage(context, string)
                    }
                }
            }
            9 -> {
                val dialog = target as ChoiceDialogFragment
                // The fixed value 7 is handed to the dialog's selection callback before the dialog
                // is closed.
                dialog.onOptionSelected.invoke(7)
                dialog.dismiss()
            }
            10 -> {
                val activity = target as DocReaderMainActivity
                activity.onMenuClicked()
            }
            11 -> {
                val fragment = target as ExcelPreviewFragment
                // The options dialog opens only when the fragment has media data and is still
                // attached to an activity; otherwise the click does nothing.
                val mediaData = fragment.mediaData
                if (mediaData != null) {
                    val activity = fragment.activity
                    if (activity != null) {
                        val action = PreviewAction(0, fragment, mediaData)
                        MoreOptionsDialog(activity, mediaData, action)
                            .show(fragment.childFragmentManager, MoreOptionsDialog::class.java.simpleName)
                    }
                }
            }
            12 -> {
                val fragment = target as ImagesPreviewFragment
                // The lazy shared view model is read twice below, once to add the image and once
                // to read back the whole selected list.
                val viewModelLazy = fragment.sharedViewModelLazy
                val imageFile = fragment.imageFile
                Log.d("convertToPdf", imageFile?.path.toString())
                try {
                    // The fragment is created by reflection, and any exception from here on is
                    // caught and logged, so the click then leaves the screen unchanged.
                    val newFragment = ImageToPdfFragment::class.java.newInstance() as Fragment
                    val viewModel = viewModelLazy.value as SharedViewModel
                    val file = fragment.imageFile
                    if (file != null) {
                        val path = file.path
                        if (path != null) {
                            // The path is added to the shared selection first, so the list put
                            // into the bundle includes this image together with any picked
                            // earlier.
                            viewModel.addSelectedImage(path)
                            val bundle = Bundle()
                            // The bundle's list is the view model's current value, which may be
                            // null, and the tool flag is false because this entry comes from the
                            // preview screen, not the tool.
                            bundle.putStringArrayList("selectedImagesUriList",
                                (viewModelLazy.value as SharedViewModel).selectedImagesUris.value as ArrayList<String>?)
                            bundle.putBoolean("fromImageToPdfTool", false)
                            newFragment.arguments = bundle
                            val supportFragmentManager = fragment.requireActivity().supportFragmentManager
                            val transaction = supportFragmentManager.beginTransaction()
                            // The current content of the frame container is replaced, and the back
                            // stack entry lets Back return to the preview.
                            transaction.replace(com.example.more_tools.R.id.frameLayout, newFragment, "findThisFragment")
                            transaction.addToBackStack(null)
                            transaction.commit()
                            // The screen event is logged only after the transaction has been
                            // committed.
                            fragment.trackScreenEvent("IMAGES_GRID_FRAGMENT", "default")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    Log.e("convertToPdf", "Error while instantiating fragment", e)
                }
            }
            13 -> {
                val fragment = target as PdfPreviewFragment
                AnalyticsLogger.logFragmentEvent(fragment, "PDF_PREVIEW_")
                // Media data is logged even when null, but the merge tool opens only when it is
                // present.
                Log.d("fileFromIntent", fragment.mediaData.toString())
                val mediaData = fragment.mediaData
                if (mediaData != null) {
                    BaseFragment.openTool(fragment, "MergeFilesFragment", mediaData, "PDF_PREVIEW_")
                }
            }
            14 -> {
                val fragment = target as TextXmlPreviewFragment
                val dialog = ChooserDialog()
                // The chosen name goes to a FragmentResultHandler bound to this fragment with the
                // fixed value 6.
                dialog.onNameChosen = FragmentResultHandler(fragment, 6)
                dialog.show(fragment.childFragmentManager, ChooserDialog::class.java.simpleName)
            }
            15 -> {
                val fragment = target as SettingsFragment
                AnalyticsLogger.logFragmentEvent(fragment, "SETTINGS_MORE_APPS")
                AppUtils()
                // The fragment's activity is passed as it is and may be null if the fragment is
                // detached.
                AppUtils.openMoreApps(fragment.activity)
            }
            16 -> {
                val activity = target as CamPreviewActivity
                val list = ArrayList<String>()
                val imageFile = activity.imageFile
                if (imageFile != null) {
                    // The image is made readable by all users, not only the owner, before it is
                    // shared.
                    imageFile.setReadable(true, false)
                }
                // Without an image there is no page, and no PDF beside it, to export.
                if (imageFile == null) return
                // Uri.fromFile gives a file URI, and File(uri.path) below turns it back into a
                // plain filesystem path.
                val imageUri = Uri.fromFile(activity.imageFile)
                val pdfUri = Uri.fromFile(activity.pdfFile)
                list.add(imageUri.toString())
                val set = HashSet<File>()
                val exportConfig = activity.exportConfig
                // The export type is compared only when the activity has an export config; without
                // one the comparison is against null, so the image branch runs. For example, a PDF
                // export puts the PDF file in the set, and anything else puts the image file
                // there.
                if ((if (exportConfig != null) ExportConfig.exportType else null) == activity.getString(com.example.more_tools.R.string.scan_export_pdf)) {
                    println("uri list to zip $pdfUri")
                    set.add(File(pdfUri.path))
                } else {
                    set.add(File(imageUri.path))
                }
                val intent = Intent(activity, ShareDetailsActivity::class.java)
                // The same test picks the share list: the activity's own share paths for a PDF
                // export, otherwise the one-element list holding the image URI.
                if ((if (exportConfig != null) ExportConfig.exportType else null) == activity.getString(com.example.more_tools.R.string.scan_export_pdf)) {
                    intent.putStringArrayListExtra("shareList", activity.sharePaths)
                } else {
                    intent.putExtra("shareList", list)
                }
                // The HashSet of File goes in as a Serializable extra.
                intent.putExtra("hashset", set)
                val pdfFile = activity.pdfFile
                // The folder name is null when there is no PDF file.
                intent.putExtra("SELECTED_FOLDER_NAME", pdfFile?.name)
                intent.putExtra("title", "Export")
                activity.startActivity(intent)
            }
            17 -> {
                val activity = target as CroppingActivityV3
                AnalyticsLogger.logEvent(activity, "CAM_SCANNER_RETAKE_CLICK")
                // The acceptance flag is cleared before the camera opens, and finishing afterwards
                // removes this cropping screen from the task, so Back from the camera does not
                // return to it.
                activity.isImageAccepted = false
                val intent = Intent(activity, CustomCameraActivity::class.java)
                intent.putExtra("file_path", activity.filePath)
                intent.putExtra("fromRetake", true)
                activity.startActivity(intent)
                activity.finish()
            }
            // These three branches hand the clicked view or the target to the screen's own
            // handler.
            18 -> (target as CloudRetrieveActivity).onLoginClicked(view)
            19 -> ViewCaptureDocument.onCaptureClick(target as ViewCaptureDocument)
            20 -> (target as LandingActivity).submitClicked(view)
            else -> {
                // The presenter is wrapped in a ResultMapper with 18 and passed to a new
                // TaskScheduler with 3 and its DEFAULT value, and no reference to the scheduler is
                // kept.
                val viewModel = (target as FileViewActivity).presenter
                TaskScheduler(ResultMapper(viewModel, 18), 3, TaskScheduler.DEFAULT)
            }
        }
    }
}
