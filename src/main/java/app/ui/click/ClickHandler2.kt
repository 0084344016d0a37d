/*
 * Routes clicks from many screens through one View.OnClickListener: the integer kind, fixed at
 * construction, picks a branch, and that branch casts owner to one specific activity, fragment,
 * dialog, adapter or popup and acts on it. Most branches hand the click back to the owner (back
 * navigation, dismissal, reloads, forwarding the clicked view) or show a short message through
 * BookmarkManager or a Snackbar in the brand colours. A few run longer flows: checking a PDF
 * before a split, removing page ranges from a file, validating a new file name, showing a format
 * popup and starting a crop screen. Each branch works only if owner really has the type it casts
 * to; any other owner makes the cast throw ClassCastException on the first click.
 */
package app.ui.click

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsLogger
import bookmarks.BookmarkManager
import app.callbacks.ColorCompat
import org.greenrobot.eventbus.EventBus
import export.ExportConfig
import app.fileselection.SelectedFilesAdapter
import app.events.EventMessage
import pdftools.FileActions
import app.session.SessionState
import app.sheets.ChooserDialog
import app.sheets.FileDetailsDialog
import app.sheets.MediumQualityFragment
import app.sheets.PickerBottomSheetFragment
import app.sheets.ReminderDialog
import sheets.UnsavedChangesSheet
import snackbars.SnackbarHelper
import utils.AppUtils
import app.ui.binding.RecyclerListBinding
import com.example.more_tools.activity.CropImageActivity
import com.example.more_tools.activity.MainActivity
import com.example.more_tools.activity.WelcomeActivity
import com.example.more_tools.fragment.MergeFilesFragment
import com.example.more_tools.fragment.MergeFilesListFragment
import com.example.more_tools.fragment.OCRFragment
import com.example.more_tools.fragment.RemovePagesFragment
import com.example.more_tools.fragment.texttopdf.TextToPdfFragment
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.ralroVo.documentreaderapp.ui.activity.DocReaderBaseActivity
import com.ralroVo.documentreaderapp.ui.activity.DocReaderMainActivity
import com.ralroVo.documentreaderapp.ui.adapter.FormatAdapter
import com.ralroVo.documentreaderapp.ui.ui.fragment.ExcelPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.FormatPopupCallbacks
import com.ralroVo.documentreaderapp.ui.ui.fragment.ImagesPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.BaseFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.PdfPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.RecentFilesFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.TextXmlPreviewFragment
import com.ralroVo.documentreaderapp.ui.ui.fragment.SaveFileCallback
import com.ralroVo.documentreaderapp.ui.utils.AppUtil
import com.ralroVo.pdfreader.ui.fragment.SettingsFragment
import com.tools.camscanner.activity.CamPreviewActivity
import com.tools.camscanner.cropper.ui.CroppingActivityV3
import com.tools.camscanner.drive.ui.CloudRetrieveActivity
import com.tools.camscanner.fragment.CustomCameraFragment
import com.tools.camscanner.landing.ui.LandingActivity
import com.tools.camscanner.landing.ui.ShareDetailsActivity
import java.util.Objects
import com.ralroVo.pdfreader.R

/**
 * Click listener shared by many screens; [kind] selects the action performed on [owner].
 */
class ClickHandler2(@JvmField val owner: Any, @JvmField val kind: Int) : View.OnClickListener {

    /**
     * The clicked view v matters only in a few branches: it anchors the popup in kind 17 and is
     * passed on in kinds 22 to 26. Every other branch ignores it and works on owner alone.
     */
    override fun onClick(v: View) {
        // Any kind other than 0 to 26, including negative values, falls to the else branch and
        // treats owner as a ShareDetailsActivity.
        when (kind) {
            0 -> {
                // owner: CropImageActivity
                val activity = owner as CropImageActivity
                // With an empty image list the click does nothing, which also keeps the modulo
                // below from dividing by zero.
                if (activity.images.size != 0) {
                    if (!activity.isLocked) {
                        // Index 0 is first moved up to size so the decrement wraps to the last
                        // image. With 3 images, 0 becomes 3 and (3 - 1) % 3 = 2. Without this
                        // step, (0 - 1) % 3 in Kotlin is -1, which is not a valid index.
                        if (activity.currentIndex == 0) {
                            activity.currentIndex = activity.images.size
                        }
                        activity.currentIndex = (activity.currentIndex - 1) % activity.images.size
                        activity.showImage(activity.currentIndex)
                    } else {
                        // While the crop screen is locked the index stays where it is, and the
                        // user only sees the crop_locked message for a long duration.
                        val snack = Snackbar.make(
                            activity.findViewById<View>(android.R.id.content),
                            R.string.crop_locked,
                            Snackbar.LENGTH_LONG
                        )
                        // The Snackbar's own text view is looked up by the Material snackbar_text
                        // id so its colour can be replaced before the snack is shown.
                        val snackView = snack.view
                        (snackView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView)
                            .setTextColor(ContextCompat.getColor(activity, R.color.snackbar_text_color))
                        snackView.setBackgroundColor(ContextCompat.getColor(activity, R.color.brand_color))
                        snack.show()
                    }
                }
            }
            1 -> {
                // owner: OpenMainListener
                val activity = (owner as WelcomeActivity.OpenMainListener).getActivity()
                // The activity comes from the listener's getActivity, so this listener never holds
                // a WelcomeActivity reference itself.
                activity.openMainActivity()
            }
            2 -> {
                // owner: SelectedFilesAdapter
                val adapter = owner as SelectedFilesAdapter
                val context = adapter.context
                val message = context.getString(R.string.more_options_soon)
                // The click only shows the more_options_soon text in the adapter's context and
                // changes no adapter state.
                BookmarkManager.showMessage(context, message)
            }
            3 -> {
                // owner: MergeFilesFragment
                val fragment = owner as MergeFilesFragment
                AnalyticsLogger.logEvent(fragment.getContext(), "MERGE_FILES_SEARCH_CANCEL_CLICK")
                // 8 and 0 are the values of View.GONE and View.VISIBLE, so cancelling search hides
                // the search bar and shows the title bar again.
                fragment.searchLayout.setVisibility(8)
                fragment.titleLayout.setVisibility(0)
            }
            4 -> {
                // owner: MergeFilesListFragment
                (owner as MergeFilesListFragment).onBackPressed()
            }
            5 -> {
                // owner: OCRFragment
                val fragment = owner as OCRFragment
                (fragment.getActivity() as MainActivity).onBackPressed()
            }
            6 -> {
                // owner: TextToPdfFragment
                val fragment = owner as TextToPdfFragment
                (fragment.getActivity() as MainActivity).onBackPressed()
            }
            7 -> {
                // owner: RemovePagesFragment
                val fragment = owner as RemovePagesFragment
                // Passing false clears the query text without submitting it, and clearFocus then
                // drops the focus from the search view.
                fragment.searchView.setQuery("", false)
                fragment.searchView.clearFocus()
            }
            8 -> {
                // owner: FileDetailsDialog
                val dialog = owner as FileDetailsDialog
                dialog.dismiss()
            }
            9 -> {
                // owner: PickerBottomSheetFragment
                val sheet = owner as PickerBottomSheetFragment
                val media = sheet.media
                // Checks run in a fixed order. An encrypted file gets a message, a null path does
                // nothing, a one-page file gets single_page_pdf, and only a file with two or more
                // pages reaches the split step. In every case but the last the sheet stays open;
                // for example, a 1-page PDF shows the message and leaves the sheet visible.
                if (AppUtil.isPdfEncrypted(media.getMediaPath())) {
                    val ctx = sheet.getContext()
                    if (ctx != null) {
                        BookmarkManager.showMessage(ctx, sheet.getString(R.string.file_is_encrypted))
                    }
                } else {
                    val path = media.getMediaPath()
                    if (path != null) {
                        if (AppUtil.getPdfPageCount(path) <= 1) {
                            val ctx = sheet.getContext()
                            if (ctx != null) {
                                BookmarkManager.showMessage(ctx, sheet.getString(R.string.single_page_pdf))
                            }
                        } else {
                            // Encryption is tested a second time here; if it now reports true,
                            // split_encrypted is shown in place of the selection.
                            if (!AppUtil.isPdfEncrypted(media.getMediaPath())) {
                                sheet.onSelected.invoke(4)
                            } else {
                                val ctx = sheet.getContext()
                                if (ctx != null) {
                                    BookmarkManager.showMessage(ctx, sheet.getString(R.string.split_encrypted))
                                }
                            }
                            // For multi-page files the sheet closes whether the selection went
                            // through or the split_encrypted message was shown.
                            sheet.dismiss()
                        }
                    }
                }
            }
            10 -> {
                // owner: MediumQualityFragment
                val fragment = owner as MediumQualityFragment
                // The !! throws NullPointerException if binding is null, for example when the
                // fragment's view no longer exists.
                val binding = fragment.binding!!
                fragment.updateHighQuality(binding.toggleThree)
            }
            11 -> {
                // owner: ReminderDialog
                val dialog = owner as ReminderDialog
                val binding = dialog.binding!!
                val input = (binding.inputField as TextInputEditText)
                    .getText().toString().trim()
                // Input that is empty after trimming shows enter_text_first and leaves the dialog
                // open so the user can type a range.
                if (input.length > 0) {
                    // With no callback, no page work starts, but the dialog is still dismissed
                    // further down.
                    val callback = dialog.callback
                    if (callback != null) {
                        val host = (callback as RemovePagesFragment.RangeCallback).getFragment()
                        (host.getActivity() as MainActivity).showProgressDialog()
                        // FileActions is built on the host fragment's activity, and the host is
                        // set as its callback so that fragment receives the results.
                        val activity = host.hostActivity
                        val file = FileActions(activity)
                        file.callback = host
                        val filePath = dialog.filePath
                        // canAccess guards the whole operation: when it returns false, the
                        // progress dialog opened above is closed and nothing else happens.
                        if (file.canAccess(filePath)) {
                            // The trimmed input goes through unparsed as a one-element array, so
                            // any splitting of the range text happens inside FileActions.
                            val ranges = arrayOf<String>(input)
                            try {
                                // Because of &&, rebuildPages runs only when removePages returns
                                // false, and the invalid_page_range snack appears only when both
                                // return false. If removePages returns true, rebuildPages is
                                // skipped and this branch shows nothing.
                                if (!file.removePages(filePath, ranges) && !file.rebuildPages(filePath, ranges)) {
                                    (activity as MainActivity).dismissDialog()
                                    Objects.requireNonNull(activity)
                                    val snack = Snackbar.make(
                                        activity.findViewById<View>(android.R.id.content),
                                        com.example.more_tools.R.string.invalid_page_range,
                                        Snackbar.LENGTH_LONG
                                    )
                                    val snackView = snack.view
                                    (snackView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView)
                                        .setTextColor(ContextCompat.getColor(activity, R.color.snackbar_text_color))
                                    snackView.setBackgroundColor(ContextCompat.getColor(activity, R.color.brand_color))
                                    snack.show()
                                }
                            } catch (e: Exception) {
                                // An exception thrown by either call is printed, the progress
                                // dialog is closed, and the remove_password_error snack is
                                // coloured through ColorCompat and SnackbarHelper and not set up
                                // by hand.
                                e.printStackTrace()
                                (activity as MainActivity).dismissDialog()
                                Objects.requireNonNull(activity)
                                val snack = Snackbar.make(
                                    activity.findViewById<View>(android.R.id.content),
                                    R.string.remove_password_error,
                                    Snackbar.LENGTH_LONG
                                )
                                val snackView = snack.view
                                val tv = ColorCompat.tintText(
                                    activity,
                                    R.color.snackbar_text_color,
                                    snackView.findViewById<View>(com.google.android.material.R.id.snackbar_text) as TextView,
                                    snack
                                )
                                SnackbarHelper.showColored(
                                    activity, R.color.brand_color, tv, snack
                                )
                            }
                        } else {
                            // A file that cannot be read gets no work, so its progress closes.
                            (activity as MainActivity).dismissDialog()
                        }
                    }
                    // The dialog closes for any non-blank input, whether or not a callback was set
                    // and whatever the page operation returned.
                    dialog.dismiss()
                } else {
                    val ctx = dialog.getContext()
                    if (ctx != null) {
                        BookmarkManager.showMessage(ctx, dialog.getString(R.string.enter_text_first))
                    }
                }
            }
            12 -> {
                // owner: ChooserDialog
                val dialog = owner as ChooserDialog
                val binding = dialog.binding!!
                val name = (binding.titleView as TextInputEditText)
                    .getText().toString().trim()
                // A new name must be non-empty after trimming and must differ from originalName.
                // For example, with originalName "report", typing " report " trims to "report" and
                // sets the "cannot be same" error on the field.
                if (name.length > 0) {
                    if (name != dialog.originalName) {
                        // The safe call skips a missing listener, but the dialog is still
                        // dismissed once the name passes both checks.
                        dialog.onNameChosen?.invoke(name)
                        dialog.dismiss()
                    } else {
                        (dialog.binding!!.titleView as TextInputEditText)
                            .error = "File name cannot be same"
                    }
                } else {
                    (dialog.binding!!.titleView as TextInputEditText)
                        .error = "File name cannot be empty"
                }
            }
            13 -> {
                // owner: DocReaderMainActivity
                val activity = owner as DocReaderMainActivity
                activity.loadDocuments()
            }
            14 -> {
                // owner: ExcelPreviewFragment
                val fragment = owner as ExcelPreviewFragment
                val media = fragment.media
                // With no media loaded, the details button does nothing and no analytics event is
                // logged.
                if (media != null) {
                    AnalyticsLogger.logFragmentEvent(fragment, "EXCEL_PREVIEW_DETAILS")
                    FileDetailsDialog(media)
                        .show(fragment.getChildFragmentManager(), FileDetailsDialog::class.java.simpleName)
                }
            }
            15 -> {
                // owner: ImagesPreviewFragment
                val fragment = owner as ImagesPreviewFragment
                val media = fragment.media
                if (media != null) {
                    // Same flow as kind 14 but without an analytics event.
                    FileDetailsDialog(media)
                        .show(fragment.getChildFragmentManager(), FileDetailsDialog::class.java.simpleName)
                }
            }
            16 -> {
                // owner: PdfPreviewFragment
                val fragment = owner as PdfPreviewFragment
                // The event is logged before the null check, so it is recorded even when there is
                // no media to split.
                AnalyticsLogger.logFragmentEvent(fragment, "PDF_PREVIEW_")
                val media = fragment.media
                if (media != null) {
                    // These are the same checks as kind 9: an encrypted file gets one message, a
                    // null path is ignored and one page gets another. Here a valid file opens
                    // SplitFilesFragment through BaseFragment.openTool in place of a sheet
                    // callback.
                    if (AppUtil.isPdfEncrypted(media.getMediaPath())) {
                        val ctx = fragment.getContext()
                        if (ctx != null) {
                            BookmarkManager.showMessage(ctx, fragment.getString(R.string.file_is_encrypted))
                        }
                    } else {
                        val current = fragment.media
                        if (current != null) {
                            val path = current.getMediaPath()
                            if (path != null) {
                                if (AppUtil.getPdfPageCount(path) <= 1) {
                                    val ctx = fragment.getContext()
                                    if (ctx != null) {
                                        BookmarkManager.showMessage(ctx, fragment.getString(R.string.single_page_pdf))
                                    }
                                } else {
                                    BaseFragment.openTool(fragment, "SplitFilesFragment", media, "PDF_PREVIEW_")
                                }
                            }
                        }
                    }
                }
            }
            17 -> {
                // owner: RecentFilesFragment
                val fragment = owner as RecentFilesFragment
                val binding = RecyclerListBinding.inflate(LayoutInflater.from(fragment.getContext()))
                // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, and true
                // makes the popup focusable.
                val popup = PopupWindow(
                    binding.listLayout,
                    -2,
                    -2,
                    true
                )
                val activity = fragment.getActivity() as DocReaderBaseActivity
                val fileType = fragment.fileType
                // The callbacks object receives the fragment, this popup and the value 2.
                val callbacks = FormatPopupCallbacks(fragment, popup, 2)
                val items = activity.formatItems
                // The adapter lists the host activity's formatItems and is given the fragment's
                // current fileType.
                val adapter = FormatAdapter(items, fileType, callbacks)
                val recycler = binding.contentView as RecyclerView
                recycler.setLayoutManager(LinearLayoutManager(fragment.getContext()))
                recycler.setAdapter(adapter)
                val loc = IntArray(2)
                v.getLocationOnScreen(loc)
                // The popup is placed in screen coordinates with gravity 0, with its top one
                // view-height above the clicked view's top. A view at y = 500 with height 48 puts
                // the popup at y = 452.
                popup.showAtLocation(v, 0, loc[0], loc[1] - v.getHeight())
            }
            18 -> {
                // owner: TextXmlPreviewFragment
                val fragment = owner as TextXmlPreviewFragment
                // With unsaved edits, the close button opens UnsavedChangesSheet with a
                // SaveFileCallback for this fragment. Without edits, the fragment closes at once.
                if (fragment.hasUnsavedChanges) {
                    UnsavedChangesSheet(SaveFileCallback(fragment))
                        .show(fragment.getChildFragmentManager(), UnsavedChangesSheet::class.java.simpleName)
                } else {
                    fragment.closeFragment()
                }
            }
            19 -> {
                // owner: SettingsFragment
                val fragment = owner as SettingsFragment
                // The event is logged before the more-apps screen is opened from the fragment's
                // activity.
                AnalyticsLogger.logFragmentEvent(fragment, "SETTINGS_MORE_APPS")
                AppUtils()
                AppUtils.openMoreApps(fragment.getActivity())
            }
            20 -> {
                // owner: CamPreviewActivity
                val activity = owner as CamPreviewActivity
                // SessionState.running and isCropping are set before the cropping activity is
                // started.
                SessionState.running = true
                val message = activity.getResources().getString(R.string.scan_export_image)
                ExportConfig.showMessage(message)
                activity.isCropping = true
                val intent = Intent(activity, CroppingActivityV3::class.java)
                val dir = activity.selectedDir
                // The directory path and folder name extras are put even when null, so the
                // receiver gets null values under these keys. _from_where is always true from this
                // branch.
                intent.putExtra("_seclected_dir", if (dir != null) dir.getPath() else null)
                val folder = activity.selectedFolder
                intent.putExtra("_selected_folder_name", if (folder != null) folder.getName() else null)
                intent.putExtra("_from_where", true)
                activity.startActivity(intent)
                val prefs = activity.camPrefs
                // Without camPrefs the set_value flag is not written, but the cropping activity
                // has already been started.
                if (prefs != null) {
                    val editor = prefs.editor
                    editor.putBoolean("set_value", true)
                    editor.commit()
                }
            }
            21 -> {
                // owner: PopupWindow
                val popup = owner as PopupWindow
                // A new EventMessage goes to the default EventBus before the popup is dismissed,
                // so subscribers are notified even though the popup then closes.
                EventBus.getDefault().post(EventMessage())
                popup.dismiss()
            }
            22 -> {
                // owner: CroppingActivityV3
                val activity = owner as CroppingActivityV3
                // The clicked view is passed to the activity's own handler unchanged.
                activity.onBackClick(v)
            }
            23 -> {
                // owner: CloudRetrieveActivity
                val activity = owner as CloudRetrieveActivity
                activity.onLogoutClicked(v)
            }
            // owner is cast to AppCompatActivity and passed with the clicked view to
            // CustomCameraFragment.showMenu.
            24 -> {
                // owner: AppCompatActivity
                CustomCameraFragment.showMenu(owner as AppCompatActivity, v)
            }
            25 -> {
                // owner: CustomCameraFragment
                CustomCameraFragment.toggleOverlay(owner as CustomCameraFragment, v)
            }
            26 -> {
                // owner: LandingActivity
                val activity = owner as LandingActivity
                // The clicked view is forwarded to the landing activity's retake handler.
                activity.retakeClicked(v)
            }
            else -> {
                // owner: ShareDetailsActivity
                val activity = owner as ShareDetailsActivity
                // Unchecks the toggle and marks the first option as chosen: its text gets the
                // chosen colour, the second text gets the idle colour, and optionSelected becomes
                // true.
                activity.optionToggle.setChecked(false)
                activity.binding.firstOptionText.setTextColor(activity.getResources().getColor(R.color.scan_option_chosen))
                activity.binding.secondOptionText.setTextColor(activity.getResources().getColor(R.color.scan_option_idle))
                activity.optionSelected = true
            }
        }
    }
}
